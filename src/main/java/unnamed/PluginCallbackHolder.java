package unnamed;

import com.huawei.wiseplayer.remoteplayer.IPluginCallback;

/**
 * The plugin callback that a release of the player's plugins reaches (ServiceBinder.releasePlugin
 * checks it); nothing hands one in while the plugin service is not here.
 */
public final class PluginCallbackHolder {
    public static volatile IPluginCallback instance;

    private PluginCallbackHolder() {
    }
}
