/*
 * List row of the default kind, tagged with item type 0.
 */
package app.stationlist2

class DefaultListItem : ListItem(0)
