/*
 * Base for list rows, tagging each with an integer itemType view type.
 */
package app.list.item

abstract class ListItem(val itemType: Int)
