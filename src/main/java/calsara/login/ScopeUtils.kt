package calsara.login

object ScopeUtils {

    /**
     * Converts LoginScope to String.
     */
    @JvmStatic
    fun toScopeString(scope: LoginScope?): String {
        // Joins scope values with single spaces; a null scope gives "".
        val scopeString = StringBuilder()
        if (scope != null) {
            for (scope in extractScopeNames(scope.scopes)) {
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
    fun parseScope(scopeString: String): LoginScope {
        return LoginScope(splitScopeValues(scopeString))
    }

    private fun splitScopeValues(scopeString: String): List<LoginScope.Scope> {
        val scopeValueList = ArrayList<LoginScope.Scope>()
        // Splits on single spaces only, so "" gives one empty scope and "a  b" gives an empty
        // scope between a and b.
        for (scope in scopeString.split(" ")) {
            scopeValueList.add(LoginScope.Scope(scope))
        }
        return scopeValueList
    }

    private fun extractScopeNames(scopeValueList: List<LoginScope.Scope>): List<String> {
        val scopeStringList = ArrayList<String>()
        for (scope in scopeValueList) {
            scopeStringList.add(scope.value)
        }
        return scopeStringList
    }
    @JvmStatic
    fun hasScopes(scopeString: String): Boolean {
        // Needed because splitting "" still yields one empty scope, which would count as non-empty
        // below.
        if (scopeString.isEmpty()) {
            return false
        }
        return LoginScope(splitScopeValues(scopeString)).scopes.isNotEmpty()
    }
}
