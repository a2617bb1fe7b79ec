package app.db.query

import app.database.driver.SqlDriver

abstract class QueryDriverHolder(
    private val driver: SqlDriver
) {
    // With a registry, the query list is recorded once per identifier; otherwise the queries notify their listeners right away.
    protected fun registerQueries(identifier: Int, queryList: () -> List<Query2<*>>) {
        val registry = driver.currentTransaction()
        if (registry != null) {
            // The first list registered for an identifier wins; later ones are ignored.
            if (!registry.queryListsByKey.containsKey(identifier)) {
                registry.queryListsByKey[identifier] = queryList
            }
        } else {
            // Without a registry the supplier runs on every call.
            for (qry in queryList()) {
                qry.notifyListeners()
            }
        }
    }
}
