/*
 * Assigns the Lazy provider to mainInterfaceManager.mainInterface, so the instance is not obtained
 * until the manager calls get.
 */
package unnamed;

import dagger.Lazy;

public final class SetterMembersInjector {
    public static void injectValue(MainInterfaceManager mainInterfaceManager, Lazy<MainInterface> provider) {
        mainInterfaceManager.mainInterface = provider;
    }
}
