/*
 * Single-column query result for the highest persistence id; LocalEventStore reads a null value as
 * no events found.
 */
package app.tracking.storage

class MaxPersistenceIdResult(

	val maxPersistenceId: Long?

) {
	override fun equals(other: Any?): Boolean {
		when {
			this === other ->
				return true
			other !is MaxPersistenceIdResult ->
				return false
			maxPersistenceId != other.maxPersistenceId ->
				return false
		}
		return true
	}

	/**
	 * A null id hashes to 0.
	 */
	override fun hashCode(): Int = maxPersistenceId.hashCode()

	override fun toString(): String = """
      |GetMaxPersistenceId [
      |  max: $maxPersistenceId
      |]
    """.trimMargin()
}
