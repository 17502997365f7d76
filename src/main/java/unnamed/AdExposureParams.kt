/*
 * Holds four string fields describing one ad exposure, each empty until set.
 */
package unnamed

class AdExposureParams {
    /**
     * 曝光Id
     */
    var exposureId: String = ""

    /**
     * 曝光类型
     */
    var exposureType: String = ""

    /**
     * 曝光渠道
     */
    var sourceTag: String = ""
    /**
     * 透传数据
     */
    var extraInfo:String = ""
}
