/*
 * Queries operation state and receives callbacks when operation resources are removed, clicked,
 * updated or shown, plus labeled enable events with optional Bundle extras.
 */
package unnamed

import android.os.Bundle
import com.hihonor.hos.api.operation.OperationResource

interface OperationService2 {
    suspend fun queryOperation(state:CardStateHolder): TimeRecordState

    fun onOperationRemoved(opId: Long, eventSource: OperationResource)

    fun onOperationEvent(label: String, enable: Boolean, params: Bundle?)

    fun onOperationClicked(op: OperationResource)

    fun onOperationUpdated(op: OperationResource, params: Bundle)

    fun onOperationShown(clientIdentity: OperationResource, params: Bundle)
}
