/*
 * Applies a fixed set of WebView restrictions through one entry point. applySecuritySettings reads
 * the WebSettings once and passes them to static helpers. Each helper can also be called on its
 * own. File, content and geolocation access are turned off, mixed content is never allowed, and
 * three named JavaScript interfaces are removed from the view.
 */
package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSecurity {

    public static void applySecuritySettings(WebView webView) {
        // The same settings object is shared by every settings helper below, so each change
        // applies to this WebView.
        WebSettings settings = webView.getSettings();

        // Disable file access completely
        disableFileAccess(settings);
        
        // Remove JavaScript interfaces
        removeJavascriptInterfaces(webView);
        
        // Currently does nothing
        applyNoOpSettings(settings);
        
        // Disable geolocation
        disableGeolocation(settings);
        
        // Set mixed content mode
        setMixedContentBlocked(settings);
        
        // Disable content access
        disableContentAccess(settings);
    }

    public static void disableFileAccess(WebSettings settings) {
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // Clearing all three file flags also stops file URLs from reading other files or other
        // origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    public static void removeJavascriptInterfaces(WebView webView) {
        // Each remove call takes effect only for an interface registered under that exact name.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    public static void disableContentAccess(WebSettings settings) {
        settings.setAllowContentAccess(false);
    }

    public static void disableGeolocation(WebSettings settings) {
        settings.setGeolocationEnabled(false);
    }

    public static void setMixedContentBlocked(WebSettings settings) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public static void applyNoOpSettings(WebSettings settings) {
    }
}
