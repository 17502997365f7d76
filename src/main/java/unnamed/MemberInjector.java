/*
 * Injection helper that stores the given provider in the view model's useCase field.
 */
package unnamed;

public final class MemberInjector implements MembersInjector<HotListViewModel> {
    public static void setProvider(HotListViewModel instance, Provider5<RepositoryProvider3> useCaseProvider) {
        instance.useCase = useCaseProvider;
    }


}
