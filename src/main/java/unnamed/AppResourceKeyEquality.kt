/*
 * Reports two AppInfo values equal exactly when their intentAction values are equal.
 */
package unnamed

internal class AppResourceKeyEquality : (AppInfo, AppInfo) -> Boolean {
    override fun invoke(p1: AppInfo, p2: AppInfo): Boolean {
        return (p1.intentAction() == p2.intentAction())
    }
}
