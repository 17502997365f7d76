/*
 * Maps a name to related accessor names. A name that yd5.c accepts yields its getter-derived name,
 * a name that yd5.d accepts yields up to two setter-derived names, and any other name goes to
 * ld0.a_4.b. stripAccessorPrefix does the prefix work for get, is and set.
 */
package unnamed

internal fun getAccessorNames(name: Name): List<Name> {
    val asString = name.asString()

    if (yd5.c(asString)) return listOfNotNull(getterNameOf(name))
    if (yd5.d(asString)) return setterNamesOf(name)
    return ld0.a_4.b(name)
}

private fun stripAccessorPrefix(methodName: Name, prefix: String, addIs: Boolean = true, overrideNamePrefix: String? = null): Name? {
    if (methodName.isSpecial) return null
    val identifier = methodName.identifier
    if (!identifier.startsWith(prefix)) return null
    // A bare prefix such as "get" is rejected, and so is a prefix followed by a lowercase letter,
    // as in "getter".
    if (identifier.length == prefix.length) return null
    val nextChar = identifier[prefix.length]
    if (nextChar in 'a'..'z') return null

    // For set with addIs, the prefix is swapped, so setVisible becomes isVisible.
    if (overrideNamePrefix != null) {
        return Name.identifier(overrideNamePrefix + identifier.removePrefix(prefix))
    }

    // With the "is" prefix the name is returned unchanged; for example, isEmpty stays isEmpty.
    if (!addIs) return methodName

    val capitalizedAccessor = xj0.c(identifier.removePrefix(prefix), true)
    if (!Name.isValidIdentifier(capitalizedAccessor)) return null
    return Name.identifier(capitalizedAccessor)
}

fun getterNameOf(methodName: Name) =
    stripAccessorPrefix(methodName, "get") ?:
    stripAccessorPrefix(methodName, "is", addIs = false)

fun setterNameOf(methodName: Name, addIs: Boolean) =
    stripAccessorPrefix(methodName, "set", overrideNamePrefix = if (addIs) "is" else null)

/**
 * Returns up to two names: the stripped setter name and the is-prefixed one; a failed strip is
 * dropped.
 */
fun setterNamesOf(methodName: Name) =
    listOfNotNull(
        setterNameOf(methodName, addIs = false),
        setterNameOf(methodName, addIs = true)
    )
