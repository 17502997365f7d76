/*
 * Acts as a no-argument function object that builds a new WorkSpaceManager on every invocation.
 */
package com.hihonor.intelligent.feature.workspace.presentation.workspace

import com.hihonor.intelligent.feature.workspace.presentation.WorkSpaceManager

internal object WorkSpaceManagerFactory : Function0<WorkSpaceManager> {
    override fun invoke(): WorkSpaceManager {
        return WorkSpaceManager()
    }
}
