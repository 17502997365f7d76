package unnamed;

import android.content.Context;
import android.webkit.WebView;

/**
 * A strategy of the H5 container's URL interception: it takes the URLs that start with its prefix
 * (such as "plugin") and loads what they stand for into the web view (PluginStrategy).
 */
public interface PrefixMatcher {
    int getCount();

    boolean matchesPrefix(String key);

    void init(Context context);

    void dealInterceptAction(WebView view, String url);

    void setCallback(MatcherDelegate callback);

    /** A new strategy of the same kind, for another web view. */
    PrefixMatcher copy();
}
