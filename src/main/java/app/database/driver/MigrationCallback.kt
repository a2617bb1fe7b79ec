/*
 * Holds a schema version and the migration step to run there.
 */
package app.database.driver

class MigrationCallback(version: Int, migration: (SqlDriver) -> Unit) {
    var version: Int = version
        private set
    var migration: (SqlDriver) -> Unit = migration
        private set
}
