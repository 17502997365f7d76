package com.hihonor.fitness.api;

/**
 * Access to the watch faces of the health service.
 */
public interface WatchFaceManager {
}
