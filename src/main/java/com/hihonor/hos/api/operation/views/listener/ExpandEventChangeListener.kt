/*
 * Used as the expand listener for exposure events: it converts each event to ExposureData and
 * branches on its state. States other than 1 and 2 are logged as invalid. The data is then logged
 * and false is returned, so DefaultViewExposureHelper goes on to its own listener.
 */
package com.hihonor.hos.api.operation.views.listener

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.views.IEventChangeListener
import com.hihonor.hos.api.operation.views.event.ExposureEvent
import com.hihonor.hos.api.operation.views.model.ExposureData
import com.hihonor.hos.utils.HosMonitorLog
import com.hihonor.hos.api.operation.views.ExposureEventListener

class ExpandEventChangeListener(private val listener: ExposureEventListener) : IEventChangeListener<ExposureEvent, Boolean> {

    companion object {
        private const val TAG = "ExpandChangeListener"
    }

    override fun onChangeEvent(optResource: OperationResource?, resource: ExposureEvent): Boolean {
        val data: ExposureData = resource.toData()
        val state = resource.state
        if (state == 1) {
            throw NullPointerException()
        }
        else if (state == 2) {
            throw NullPointerException()
        } else {
            HosMonitorLog.logInvalidChangeEvent()
        }
        HosMonitorLog.error("ExpandChangeListener->onChangeEvent->data:%s", data)
        return false
    }
}
