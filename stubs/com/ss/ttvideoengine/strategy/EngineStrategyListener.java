/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): asked to make engines ahead of
 * playback and told when one was made; each call does nothing unless overridden.
 */
package com.ss.ttvideoengine.strategy;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.strategy.source.StrategySource;

public interface EngineStrategyListener {
    default TTVideoEngine createPreRenderEngine(StrategySource source) {
        return null;
    }

    default void onPreRenderEngineCreated(TTVideoEngine engine) {
    }

    default void onPreRenderEngineCreated(TTVideoEngine engine, StrategySource source) {
    }
}
