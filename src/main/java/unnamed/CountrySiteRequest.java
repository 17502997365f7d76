/*
 * Downloads a site configuration file from a server base URL, saves it to local storage, then
 * reloads the site configuration and updates the site for the current country code. The
 * constructor fixes the request type and the URL, and unpackResponse does the save and the reload.
 */
package unnamed;

import android.content.Context;

public class CountrySiteRequest extends BaseRequest {
    public String suffix = "/global_cfg_for_android_mobile_honor.xml";
    public Context context;

    public CountrySiteRequest(Context context, String other_url) {
        this.context = context;

        setRequestType(BaseRequest.RequestType.FileType);
        setUrl(other_url + "/AccountServer" + suffix);
    }

    @Override
    public void unpackResponse(String data) {
        AccountLog.info("GetCountrySiteRequest", "unPack response", true);
        // A null body leaves resultCode unchanged and skips the save, the reload and the site
        // update.
        if (data == null) {
            return;
        }
        this.resultCode = 0;
        FileStore.writeFile(this.context, "global_cfg_for_android_mobile_honor.xml", data);
        SiteConfigManager.getInstance().loadConfig(this.context);
        SiteConfigManager.getInstance().updateSite(this.context, CountryUtils.getCountryCode(this.context, ""), 2);
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    @Override
    public String getBackupUrl() {
        return null;
    }

    @Override
    public void onStatusChanged(Context context, int status) {
        AccountLog.info("GetCountrySiteRequest", "", true);
    }
}
