/*
 * List row of the progress kind, tagged with item type 2.
 */
package app.stationlist2

class ProgressListItem : ListItem(2)
