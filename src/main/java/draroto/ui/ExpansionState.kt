/*
 * Two singleton states, collapsed and expanded.
 */
package draroto.ui

sealed class ExpansionState {

    object Collapsed: ExpansionState()

    object Expanded: ExpansionState()
}
