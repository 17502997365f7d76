/*
 * Treats two AppInfo values as equal when their intentAction results match.
 */
package unnamed

internal class AppResourceKeyComparator : (AppInfo, AppInfo) -> Boolean {
    override fun invoke(p1: AppInfo, p2: AppInfo): Boolean {
        return (p1.intentAction() == p2.intentAction())
    }
}
