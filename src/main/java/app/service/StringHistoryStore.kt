package app.service

/**
 * Interface for storing a string history.
 */
interface StringHistoryStore {

    /**
     * saveAll takes a whole list, while add takes a single value.
     */
    fun saveAll(history: List<String>)

    fun add(value: String)

    fun getAll(): List<String>
}
