/*
 * A plain text row that always passes item type 0 to ListItem.
 */
package app.list.item

class TextItem(val text: String) : ListItem(0)
