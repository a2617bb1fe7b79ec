/*
 * Declares a list of strings that is saved and read back as a whole.
 */
package app.service

interface StringListStore {

    fun saveStrings(value: List<String>)

    fun getStrings(): List<String>
}
