/*
 * Entry point to the tracking database, handing out event and tracker queries, whose companion
 * builds an instance from a driver and exposes the schema through the newInstance and schema
 * extensions.
 */
package app.tracking.storage

import app.database.driver.SqlDriver
import app.tracking.storage.impl.newInstance
import app.tracking.storage.impl.schema

interface Database {

	companion object FACTORY {
		fun createDatabase(driver: SqlDriver): Database {
			return Database::class.newInstance(driver)
		}

		fun getDriverConfig(): SqlDriver.Schema {
			return Database::class.schema
		}
	}

	val eventQueries: EventQueries

	val trackerQueries: TrackerQueries

}
