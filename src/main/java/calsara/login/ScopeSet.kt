package calsara.login

/**
 * Scopes of a request, each value kept once in insertion order.
 */
class ScopeSet @JvmOverloads constructor(scopeValues: MutableList<Scope> = mutableListOf(Scope.CUSTOMER, Scope.OPENID, Scope.OFFLINE_ACCESS)) {

    private val scopes = mutableListOf<Scope>()

    init {
        addAll(scopeValues)
    }

    fun add(scopeValue: Scope) {
        // Duplicates are found by value, as Scope does not override equals; contains compares
        // values instead of references.
        if (!contains(scopeValue)) {
            scopes.add(scopeValue)
        }
    }

    fun addAll(scopeValues: List<Scope>) {
        scopeValues.forEach { this.add(it) }
    }

    fun contains(scopeValue: Scope): Boolean {
        return scopes.any { it.value == scopeValue.value }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    internal fun getScopes() = scopes

    override fun toString(): String {
        return ScopeUtils.toScopeString(this);
    }

    class Scope constructor(internal val value: String) {
        companion object {
            @JvmField
            val CUSTOMER = Scope("customer")
            @JvmField
            val OPENID = Scope("openid")
            @JvmField
            val OFFLINE_ACCESS = Scope("offline_access")
        }
    }
}
