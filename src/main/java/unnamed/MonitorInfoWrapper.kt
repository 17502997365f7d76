package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.MonitorInfoModel
import com.hihonor.hos.api.operation.model.TrackListModel

/**
 * Adapts a MonitorInfoModel that may be null: its track list and ad common tracks, null when the
 * model is absent.
 */
class MonitorInfoWrapper(private val monitorInfo: MonitorInfoModel?) : OperationResource.IMonitorInfo {
    override fun getTrackList(): MutableList<TrackListModel?>? = monitorInfo?.trackList

    override val adCommonTracks: MutableList<String?>?
        get() = monitorInfo?.adCommonTracks
}
