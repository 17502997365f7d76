/*
 * Each call creates a fresh ReportRepositoryImpl, and no instance is cached.
 */
package com.hihonor.feed.ui.feedback

import unnamed.ReportRepositoryImpl

object PopupStateFactory : () -> ReportRepositoryImpl {
    override fun invoke(): ReportRepositoryImpl {
        return ReportRepositoryImpl()
    }
}
