/*
 * Creates a new TrackManagerForUUID on every call; TrackManagerImpl uses it as its lazy
 * initializer.
 */
package com.hihonor.intelligent.feature.tracker.domain

import unnamed.TrackManagerForUUID

 object TrackManagerImplForUUIDFactory : () -> TrackManagerForUUID {
     override fun invoke(): TrackManagerForUUID {
         return TrackManagerForUUID()
     }
 }
