/*
 * Carries the outcome of following a jump link: a code, where 0 means success, plus an optional
 * link label, message and target package.
 */
package unnamed

data class JumpLinkResult(
    var code: Int,
    val linkType: BusinessLabel? = null,
    var message: String? = null,
    var distPkgName: String?=null,
) {
    val isSuccess: Boolean get() = code == 0

    override fun toString(): String {
        return "JumpLinkResult: code= $code" +
                " linkType=${linkType?.type()}" +
                " message=${message}" +
                " distPkgName=${distPkgName}"
    }
}
