/*
 * Sets the HomeManager instance provider on the homeManager field of a HomeManagerProvider.
 */
package unnamed;

public final class HomeManagerProviderMembersInjector
    implements MembersInjector<HomeManagerProvider> {

  public static void injectProvider(HomeManagerProvider p, InstanceProvider<HomeManager> homeManager) {
    p.homeManager = homeManager;
  }
}
