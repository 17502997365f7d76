/*
 * Module that adds a single ApiEntries.Entry to any registry builder it is asked to contribute to.
 */
package unnamed;

public class ApiModule implements Registry.Contributor, ComponentModule {

    public static ComponentModule create() {
        return new ApiModule();
    }

    @Override
    public void contribute(Registry.Builder builder) {
        builder.add(new ApiEntries.Entry());
    }
}
