/*
 * A typed key-value container: keys carry their value type while entries hold untyped values.
 * EmptyExtras returns null for every key.
 */
package app.viewmodel

abstract class ExtrasMap {
    object EmptyExtras : ExtrasMap() {
        override fun <T> get(key: ExtrasKey<T>): T? {
            return null
        }
    }

    interface ExtrasKey<T>

    val entries = mutableMapOf<ExtrasKey<*>, Any?>()

    abstract operator fun <T> get(key: ExtrasKey<T>): T?
}
