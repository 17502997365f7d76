package unnamed;

/**
 * The URL rules of a web view's JS methods. WebViewWrapper sets none, so DefaultJsObject lets a
 * method marked JsUrlRule run.
 */
public class JsRuleManager {
}
