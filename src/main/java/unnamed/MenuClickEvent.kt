/*
 * Holds the details of one menu click; only selectMenu and clickMenuType are required.
 */
package unnamed

class MenuClickEvent(
    val position: Int?,
    val selectMenu: String,
    val pageName: String?,
    val menuCode: String?,
    val subMenu: String?,
    val clickMenuType: String
)
