package unnamed;

/**
 * Told by an intercept strategy (PrefixMatcher) the URL that it loads in place of the intercepted
 * one, or why it could not.
 */
public interface MatcherDelegate {
    void onLoadUrl(String url);

    void onError(String url, PluginException exception);
}
