package com.hihonor.intelligent.feature.workspace.presentation.workspace

internal object WorkSpaceManagerFactory : Function0<WorkSpaceManager> {
    /**
     * Each call builds a fresh WorkSpaceManager, and nothing is cached here.
     */
    override fun invoke(): WorkSpaceManager {
        return WorkSpaceManager()
    }
}
