/*
 * Creates a new TrackManager on every call; TrackManagerImpl passes it to lazy.
 */
package com.hihonor.intelligent.feature.tracker.domain

import unnamed.TrackManager

 object TrackManagerFactory : () -> TrackManager {
     override fun invoke(): TrackManager {
         return TrackManager()
     }
 }
