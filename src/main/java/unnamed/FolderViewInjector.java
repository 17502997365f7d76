/*
 * Member injector that gives a FolderViewState its ItemCallback2 provider by assigning its field
 * directly.
 */
package unnamed;

public final class FolderViewInjector implements InstanceInjector<FolderViewState>
{
    public static void injectProvider(FolderViewState folderViewState, Provider5<ItemCallback2> provider5){
        folderViewState.itemCallbackProvider = provider5;
    }
}
