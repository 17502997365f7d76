/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): a source the engine's preload and
 * pre-render strategies work on.
 */
package com.ss.ttvideoengine.strategy.source;

public interface StrategySource {
    String vid();
}
