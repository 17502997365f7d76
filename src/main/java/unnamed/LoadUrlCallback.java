package unnamed;

/**
 * Told the URL that WebViewWrapper.loadUrlWithCallback loads, after the interceptors let it pass
 * and the container processed it; an intercept strategy that takes the URL tells it what it loads
 * instead, or its failure.
 */
public interface LoadUrlCallback extends MatcherDelegate {
}
