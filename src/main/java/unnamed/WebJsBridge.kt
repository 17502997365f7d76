package unnamed

import android.os.Looper
import android.webkit.WebView
import com.hihonor.servicecore.utils.Logger

/** The name that the feed's web views give the bridge. */
internal typealias WebViewJsInvoker = WebJsBridge

internal object WebJsBridge {

    /** 调用JS函数 */
    fun callJs(webView: WebView, methodName: String, data: Any?) {
        // Data is inserted raw with no quoting, and null gives an empty argument list: ("f", 1)
        // gives "javascript:f(1);", ("f", null) gives "javascript:f();".
        val command = String.format("javascript:%s(%s);", methodName, data ?: "")
        Logger.d("Feed-webView Java call JsMethod:$command")
        // Runs the script only on the main thread; a call from any other thread is dropped
        // silently.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            webView.evaluateJavascript(command, null)
        }
    }

    /** 调用JS函数，并得到回调内容 */
    fun callJsWithCallback(
        webView: WebView,
        methodName: String,
        data: Any?,
        callback: (value: String) -> Unit
    ) {
        val javascriptCommand = String.format("javascript:%s(%s);", methodName, data ?: "")
        // As in callJs, the callback never fires when this is called off the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            webView.evaluateJavascript(javascriptCommand) {
                Logger.i("JSMethod $javascriptCommand ,callValueCallback :$it")
                callback(it)
            }
        }
    }

    /** Calls a JS function and hands its result to the callback (the weather web view's form). */
    fun callJsMethod(webView: WebView, methodName: String, data: Any?, callback: (value: String?) -> Unit) =
        callJsWithCallback(webView, methodName, data, callback)
}
