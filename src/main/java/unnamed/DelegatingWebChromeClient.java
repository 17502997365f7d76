/*
 * Forwards every WebChromeClient callback it overrides to a replaceable delegate, and uses the
 * FileChooserWebChromeClient superclass behaviour only when no delegate is set. Void callbacks go
 * to exactly one side: the delegate if present, otherwise super. Boolean callbacks, except
 * onCreateWindow, give super a second chance: if the delegate returns false, the superclass result
 * is returned instead. onCreateWindow and the two video getters return the delegate's answer
 * unchanged. The delegate is public and can be swapped at any time through setDelegate or direct
 * assignment, so each callback reads it once into a local.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/*
 * DelegatingWebChromeClient 实现将所有事件委托给提供的另一个 WebChromeClient
 */
public class DelegatingWebChromeClient extends FileChooserWebChromeClient {

    //WebChromeClient 主要处理 Javascript 的对话框，网站图标，网站标题以及网页加载进度等。
    @Nullable
    public WebChromeClient delegate;

    /**
     * A null delegate is allowed and makes every callback use the superclass behaviour until a
     * delegate is set.
     */
    public DelegatingWebChromeClient(@Nullable WebChromeClient WebChromeClient) {
        this.delegate = WebChromeClient;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Reading the field once means the null check and the call use the same reference, even if
        // setDelegate runs in between.
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onProgressChanged(webView, newProgress);
            // The early return keeps super from also reporting progress once the delegate has done
            // so.
            return;
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedIcon(webView, bitmap);
            return;
        }
        super.onReceivedIcon(webView, bitmap);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedTitle(webView, title);
            return;
        }
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // Once delegated, only the delegate is handed valueCallback, so only it can deliver
            // the history.
            webChromeClient.getVisitedHistory(valueCallback);
        } else {
            super.getVisitedHistory(valueCallback);
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        WebChromeClient webChromeClient = this.delegate;
        // If the delegate returns false, the event is not lost: super.onJsBeforeUnload decides and
        // its result is returned.
        if (webChromeClient == null || !webChromeClient.onJsBeforeUnload(webView, url, message, jsResult)) {
            return super.onJsBeforeUnload(webView, url, message, jsResult);
        }
        return true;
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedTouchIconUrl(webView, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(webView, url, precomposed);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // The customViewCallback goes only to the delegate, which then owns dismissing the
            // custom view.
            webChromeClient.onShowCustomView(view, customViewCallback);
        } else {
            super.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // No fallback here: a false from the delegate is returned as is, and super is not
            // asked.
            return webChromeClient.onCreateWindow(webView, isDialog, isUserGesture, message);
        }
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public void onRequestFocus(WebView webView) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onRequestFocus(webView);
        } else {
            super.onRequestFocus(webView);
        }
    }

    @Override
    public void onCloseWindow(WebView webView) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onCloseWindow(webView);
        } else {
            super.onCloseWindow(webView);
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        WebChromeClient webChromeClient = this.delegate;
        // For example, a delegate that returns false for an alert leads to super.onJsAlert's
        // result being returned, while true is returned directly and super never runs.
        if (webChromeClient == null || !webChromeClient.onJsAlert(webView, url, message, jsResult)) {
            return super.onJsAlert(webView, url, message, jsResult);
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient == null || !webChromeClient.onJsConfirm(webView, url, message, jsResult)) {
            return super.onJsConfirm(webView, url, message, jsResult);
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        WebChromeClient webChromeClient = this.delegate;
        // jsPromptResult reaches super only when there is no delegate or the delegate declines, so
        // a delegate that returns true must confirm or cancel it itself.
        if (webChromeClient == null || !webChromeClient.onJsPrompt(webView, url, message, defaultValue, jsPromptResult)) {
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        WebChromeClient webChromeClient = this.delegate;
        // A delegate that returns false leaves the console message for the superclass to handle.
        if (webChromeClient == null || !webChromeClient.onConsoleMessage(consoleMessage)) {
            return super.onConsoleMessage(consoleMessage);
        }
        return true;
    }

    @Override
    @Nullable
    public Bitmap getDefaultVideoPoster() {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // The delegate's value is returned even when it is null; super is consulted only when
            // there is no delegate.
            return webChromeClient.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    @Nullable
    public View getVideoLoadingProgressView() {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // Like the poster getter, this returns the delegate's view or null without falling
            // back to super.
            return webChromeClient.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // The geolocation callback is passed only to the delegate, which must answer it.
            webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        WebChromeClient webChromeClient = this.delegate;
        // If the delegate declines the chooser, the superclass's own file-chooser handling runs
        // with the same valueCallback.
        if (webChromeClient == null || !webChromeClient.onShowFileChooser(webView, valueCallback, fileChooserParams)) {
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // With a delegate set, granting or denying permissionRequest is left entirely to the
            // delegate.
            webChromeClient.onPermissionRequest(permissionRequest);
        } else {
            super.onPermissionRequest(permissionRequest);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onPermissionRequestCanceled(permissionRequest);
        } else {
            super.onPermissionRequestCanceled(permissionRequest);
        }
    }

    /**
     * Takes effect on the next callback. Passing null restores the superclass behaviour.
     */
    public void setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }
}
