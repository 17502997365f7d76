package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

/**
 * A JS interface object of the H5 container: WebViewWrapper creates it, attaches itself as its
 * host and adds it to the web view under getName(). The object asks for the permissions that a JS
 * method needs and is told when they are granted.
 */
public abstract class JsObject {
    /** The request code of the permissions that a JS object asks for. */
    public static final int PERMISSION_REQUEST_CODE = 0x0f000f20;

    private JsHost host;

    public void attach(JsHost host) {
        this.host = host;
    }

    public JsHost getWebView() {
        return host;
    }

    public Context getContext() {
        return host == null ? null : host.getContext();
    }

    public Activity getActivity() {
        return host == null ? null : host.getActivity();
    }

    public IJsApiProxy getIJsApiProxy() {
        return host == null ? null : host.getIJsApiProxy();
    }

    /** The name that the page calls this object by. */
    public String getName() {
        return getInterfaceName();
    }

    public abstract String getInterfaceName();

    public abstract int getType();

    /** True when the page's activity holds all the permissions. */
    public boolean shouldIntercept(String[] permissions) {
        return PermissionHelper.hasPermissions(getActivity(), permissions);
    }

    public void requestPermissions(String[] permissions) {
        Activity activity = getActivity();
        if (activity == null) {
            ResourceLogger.error("JsObject", "requestPermissions: no activity");
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * Called when all the permissions of a request were granted: true when the request was this
     * object's, after its onPermissionsGranted() ran.
     */
    public boolean onPermissionsGranted(int requestCode) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return false;
        }
        onPermissionsGranted();
        return true;
    }

    public void onPermissionsGranted() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
