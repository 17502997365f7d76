/*
 * A function object that builds a new WorkSpaceManager on every invocation.
 */
package com.hihonor.intelligent.feature.workspace.presentation

internal object WorkSpaceManagerFactory : () -> WorkSpaceManager {
    override fun invoke(): WorkSpaceManager = WorkSpaceManager()
}
