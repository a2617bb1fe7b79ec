/*
 * Declares storage for deleted ticket ids: save them as a list and read them all back.
 */
package app.ticketstore

interface DeletedTicketStore {
    fun save(ids: List<String>)

    fun getAll(): List<String>
}
