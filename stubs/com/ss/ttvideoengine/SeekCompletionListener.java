/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): told whether a seek completed.
 */
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
