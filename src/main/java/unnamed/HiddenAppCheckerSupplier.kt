/*
 * Function object that returns the TextMatcher held by the hidden app manager, so it can serve as
 * a lazy initializer.
 */
package unnamed

object HiddenAppCheckerSupplier : () -> TextMatcher {
    override fun invoke(): TextMatcher {
        return AppManagers.instance.hiddenAppManager.get()
    }
}
