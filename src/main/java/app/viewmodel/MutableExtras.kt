/*
 * An editable ExtrasMap that starts with a copy of another map's entries, then reads and writes
 * values by typed key.
 */
package app.viewmodel

class MutableExtras(initialExtras: ExtrasMap = ExtrasMap.EmptyExtras) : ExtrasMap() {
    init {
        this.entries.putAll(initialExtras.entries)
    }

    override fun <T> get(key: ExtrasKey<T>): T? {
        return entries[key] as T?
    }

    operator fun <T> set(key: ExtrasKey<T>, value: T) {
        entries[key] = value
    }
}
