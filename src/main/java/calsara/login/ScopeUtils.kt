/*
 * Converts between ScopeSet objects and space-separated scope strings: toScopeString joins the
 * scope values with single spaces, and parseScope splits on each single space.
 */
package calsara.login

object ScopeUtils {

    /**
     * Converts LoginScope to String.
     */
    @JvmStatic
    fun toScopeString(scope: ScopeSet?): String {
        val scopeString = StringBuilder()
        if (scope != null) {
            for (scope in extractScopeNames(scope.getScopes())) {
                // The first value is appended without a leading space; a null ScopeSet yields an
                // empty string.
                if (scopeString.toString().isEmpty()) {
                    scopeString.append(scope)
                } else {
                    scopeString.append(" ").append(scope)
                }
            }
        }
        return scopeString.toString()
    }

    /**
     * Parses scope information to provide scope information as object.
     * @param scopeString A string representation of the scope to parse.
     */
    @JvmStatic
    fun parseScope(scopeString: String): ScopeSet {
        return ScopeSet(splitScopeValues(scopeString))
    }

    private fun splitScopeValues(scopeString: String): MutableList<ScopeSet.Scope> {
        val scopeValueList = ArrayList<ScopeSet.Scope>()
        // Splitting is on exactly one space, so a and b separated by two spaces yield an empty
        // Scope between them.
        for (scope in scopeString.split(" ")) {
            scopeValueList.add(ScopeSet.Scope(scope))
        }
        return scopeValueList
    }

    private fun extractScopeNames(scopeValueList: List<ScopeSet.Scope>): List<String> {
        val scopeStringList = ArrayList<String>()
        for (scope in scopeValueList) {
            scopeStringList.add(scope.value)
        }
        return scopeStringList
    }
    @JvmStatic
    fun hasScopes(scopeString: String): Boolean {
        // Checked first because splitting an empty string yields one empty element, which would
        // otherwise count as a scope.
        if (scopeString.isEmpty()) {
            return false
        }
        return ScopeSet(splitScopeValues(scopeString)).getScopes().isNotEmpty()
    }
}
