/*
 * Runs schema migrations in stages, running each callback once the schema reaches its version plus
 * one. For example, old 1, new 5 and a callback at 2 give: migrate 1→3, callback, migrate 3→5.
 */
package app.database.driver

fun SqlDriver.Schema.migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int, vararg callbacks: MigrationCallback) {
    val modifiedCallbacks = callbacks
        .filterNot { oldVersion > it.version || it.version >= newVersion }
        .sortedWith { o1, o2 -> o1.version.compareTo(o2.version) }
    var headVersion = oldVersion
    modifiedCallbacks.forEach { callback ->
        migrate(driver, headVersion, callback.version + 1)
        callback.migration(driver)
        headVersion = callback.version + 1
    }

    if (headVersion < newVersion) {
        migrate(driver, headVersion, newVersion)
    }
}
