/*
 * A process-wide mutable holder for switch card margins and spacing, all starting at zero. Java
 * callers use getInstance, while Kotlin reads the lazily created instance.
 */
package unnamed

/**
 * 服务卡顶部标题区域:开关卡片布局参数
 * spacing:开关中间间距
 * marginLeft：控件开关开始位置
 * marginTop:控件开关顶部位置
 * marginRight：控件开关结尾位置
 * marginBottom：控件开关底部尾部部位置
 * */
class MarginHolder {
    var marginLeft = 0
    var marginTop = 0
    var marginRight = 0
    var marginBottom = 0
    var spacing = 0
    companion object{
        @JvmStatic
        fun getInstance(): MarginHolder = instance

        private val lazyInstance = lazy { MarginHolder() }
        @get:JvmName("instanceValue")
        val instance by lazyInstance
    }
}
