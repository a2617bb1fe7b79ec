package app.stationlist2

import java.io.Serializable

/**
 * Base of list rows; itemType tells the kinds apart: 0 default, 1 station, 2 progress.
 */
abstract class ListItem(val itemType: Int) : Serializable
