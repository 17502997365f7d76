/*
 * Supplies the lazy initializer for the menu renderer: the shared MainMenuManager.
 */
package unnamed

object MenuRendererFactory : () -> MainMenuManager {
    override fun invoke(): MainMenuManager {
        return MainMenuManager.getInstance()
    }
}
