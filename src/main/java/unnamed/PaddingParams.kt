package unnamed

/**
 * 边框参数
 */
data class PaddingParams(val paddingLeft:Int, val paddingTop:Int, val paddingRight:Int, val paddingBottom:Int)
