package app.database.driver

/**
 * Pairs a version with a step that runs once the schema reaches version + 1.
 */
class MigrationCallback {
    var version: Int = 0
        private set
    lateinit var migration: (SqlDriver) -> Unit
        private set
}
