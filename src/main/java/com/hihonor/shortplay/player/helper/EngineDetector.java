/*
 * Process-wide singleton that exposes hooks taking a video engine at construction, at release and
 * on each operation. Callers reach it through get(), which creates the instance lazily.
 */
package com.hihonor.shortplay.player.helper;

import com.ss.ttvideoengine.TTVideoEngine;

import java.util.HashMap;
import java.util.Map;

public class EngineDetector {
    private static final String TAG = "EngineDetector";

    private static volatile EngineDetector sInstance = null;

    private final Map<Integer, Long> mIdTimeMap = new HashMap<>();

    private EngineDetector() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the class lock
     * make concurrent first callers share one instance.
     */
    public static EngineDetector get() {
        if (sInstance == null) {
            synchronized (EngineDetector.class) {
                if (sInstance == null) {
                    sInstance = new EngineDetector();
                }
            }
        }
        return sInstance;
    }

    public void onConstruct(TTVideoEngine engine) {

    }

    public void onRelease(TTVideoEngine engine) {

    }

    public void onOperate(TTVideoEngine engine) {

    }
}
