package com.hihonor.intelligent.feature.fastapp.presentation

/**
 * delete recent fastapp
 *
 * @param serviceId the id of recent fast app
 */
fun FastAppManager.deleteRecentFastAppTask(serviceId: String) {
    // Thin wrapper that calls deleteRecentFastApp with no extra checks.
    deleteRecentFastApp(serviceId)
}
