package unnamed

/** 可释放接口 */
interface Releasable {

    /** 释放 */
    fun release()
}
