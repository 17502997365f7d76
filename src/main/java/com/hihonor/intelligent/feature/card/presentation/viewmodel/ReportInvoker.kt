/*
 * Sends a report of action, filter id and optional behavior type to the ReportManager singleton,
 * either typed or through the untyped Function3 invoke.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import unnamed.ReportManager
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

object ReportInvoker : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {
    fun report(action: Int, filterId: Int, reportBehaviorType: Int?) {
        ReportManager.Companion.getInstance().report(action, filterId, reportBehaviorType)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // p1 and p2 must be Numbers and p3 an Int or null, or the casts throw.
        this.report((p1 as Number).toInt(), (p2 as Number).toInt(), (p3 as Int?))
        return Unit
    }
}
