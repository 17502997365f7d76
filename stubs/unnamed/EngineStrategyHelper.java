/*
 * Stand-in for the Volcengine video SDK's default answers of an EngineStrategyListener (the helper lost
 * its name and package; its callers import it from `unnamed`): no engine is made ahead of playback, and
 * a made engine needs nothing more, as the listener's own defaults answer.
 */
package unnamed;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.strategy.EngineStrategyListener;
import com.ss.ttvideoengine.strategy.source.StrategySource;

public final class EngineStrategyHelper {
    private EngineStrategyHelper() {
    }

    public static TTVideoEngine createPreRenderEngine(EngineStrategyListener listener, StrategySource source) {
        return null;
    }

    public static void onPreRenderEngineCreated(EngineStrategyListener listener, TTVideoEngine engine, StrategySource source) {
    }
}
