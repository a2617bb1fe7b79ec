/*
 * Names list actions and fare types, each paired with a private string value.
 */
package app.analytics

enum class ListAction(private val value: String) {
    ADD("add"),
    REMOVE("remove"),
    FARE_TYPE_ROUTE("ROUTE"),
    FARE_TYPE_ZONE("ZONE"),
    ;
}
