package unnamed;

/**
 * Stores the provider directly in the field, so the field must stay writable from this package.
 */
public final class SetterMembersInjector implements FieldInjector<MainInterfaceManager> {
    public static void injectValue(MainInterfaceManager mainInterfaceManager, DependencyHandle<ExpandableItem> provider) {
        mainInterfaceManager.mainInterface = provider;
    }
}
