/*
 * Marks a Visitable target as failed by reporting type ERROR.
 */
package unnamed

// 当作目标出现问题
class TargetErrorInfo(val target: Visitable) : TargetInfo() {
    override fun getType(): TargetInfoType {
        return TargetInfoType.ERROR
    }
}
