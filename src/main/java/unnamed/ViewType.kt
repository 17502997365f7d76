/*
 * Info flow styles, each identified by a string code.
 */
package unnamed

/**
  * 信息流风格
  **/
enum class ViewType(val code: String) {
    TYPE_NORMAL( "1"),
    TYPE_FOLD( "2"),
    TYPE_TABLE("3");
}
