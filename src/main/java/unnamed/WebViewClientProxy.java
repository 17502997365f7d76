/*
 * A WebViewClient that forwards page, error and navigation callbacks to an optional delegate and
 * falls back to the base client when none is set. Request interception first checks the url
 * against a substring black list and white list; a blocked url gets an empty text/html response,
 * any other goes to the delegate or base client. The lists and delegate are plain fields read on
 * every call, so setters can swap them while the client is in use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * Proxy of WebViewClient for filtering request and generating WebResourceResponse with empty content.
 */
public class WebViewClientProxy extends BaseWebViewClient {

    /**
     * Substring patterns; a null or empty list disables that filter.
     */
    public List<String> whiteList;
    public List<String> blackList;
    /**
     * When null, every callback falls back to the BaseWebViewClient implementation.
     */
    @Nullable
    public WebViewClient delegate;

    public WebViewClientProxy() {
    }

    /**
     * The black list wins over the white list. Example: with black list ["/ads"] and white list
     * ["/news"], a url containing both is blocked, one containing only "/news" is allowed, and one
     * containing neither is blocked because a non-empty white list admits only matches.
     */
    public final boolean isUrlBlocked(String url) {
        // With no lists at all nothing is blocked.
        if (whiteList == null && blackList == null) {
            return false;
        }

        if (blackList != null && !blackList.isEmpty()) {
            for (String invalidUrl : blackList) {
                if (url.contains(invalidUrl)) {
                    ResourceLogger.log("WebViewClientProxy", "isInvalid: The url=" + url + " is in black list.");
                    return true;
                }
            }
        }

        if (whiteList != null && !whiteList.isEmpty()) {
            for (String validUrl : whiteList) {
                if (url.contains(validUrl)) {
                    ResourceLogger.log("WebViewClientProxy", "isInvalid: The url=" + url + " is in white list.");
                    return false;
                }
            }

            // A non-empty white list that no pattern matched blocks the url.
            return true;
        }
        // Reached with no black list match and no usable white list.
        return false;
    }

    public WebViewClientProxy(@Nullable WebViewClient client) {
        super();
        delegate = client;
    }


    /**
     * Each callback goes only to the delegate when one is set, so the base client's handling is
     * skipped in that case.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (delegate != null) {
            delegate.onReceivedHttpError(view, request, errorResponse);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, request);
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    @Deprecated
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    public void setBlackList(List<String> list) {
        blackList = list;
    }

    public void setWhiteList(List<String> list) {
        whiteList = list;
    }

    @Override
    @Deprecated
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A blocked url gets a zero-byte body, so the WebView uses this empty response instead of
        // fetching the resource; otherwise the delegate, or the base client if none is set,
        // decides.
        return isUrlBlocked(url) ? new WebResourceResponse("text/html",
                "utf-8",
                new ByteArrayInputStream(new byte[0])) :
                delegate == null ? super.shouldInterceptRequest(view, url) : delegate.shouldInterceptRequest(view, url);
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Matches on the full url string, the same way as the string overload.
        String url = request.getUrl().toString();
        return isUrlBlocked(url) ? new WebResourceResponse("text/html",
                "utf-8",
                new ByteArrayInputStream(new byte[0])) :
                delegate == null ? super.shouldInterceptRequest(view, request) : delegate.shouldInterceptRequest(view, request);
    }

    /**
     * Passing null restores the base client's behaviour for every forwarded callback.
     */
    public void setDelegate(WebViewClient client) {
        delegate = client;
    }
}
