package unnamed

object NullStringChecker {
    // Blank text and the literal "null" (any case) count as empty
    fun isNullOrEmptyString(string: String?): Boolean {
        // Examples: " ", "NULL" and "Null" all return true; "nul" returns false.
        return string == null || string.isEmpty() || string.trim().isEmpty() ||
                "null".equals(
                    string, ignoreCase = true
                )
    }
}
