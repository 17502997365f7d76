/*
 * Picks the list from J0() of the containing class. The two matched kinds each give one ul3.a
 * entry, with false or true, and any other kind gives none.
 */
package unnamed

/**
 * 按函数类的种类（普通或挂起）返回对应的函数描述符，其余种类返回空列表。
 */
class pl3(
    storageManager: cw9,
    containingClass: nl3,
) : vn3(storageManager, containingClass) {

    override fun i(): List<ql3> =
        when ((l() as nl3).J0()) {
            xl3.a -> listOf(ul3.a(l() as nl3, false))
            xl3.d -> listOf(ul3.a(l() as nl3, true))
            else -> emptyList()
        }
}
