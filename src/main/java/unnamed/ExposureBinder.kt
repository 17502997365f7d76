package unnamed

/**
 * @description: Exposure data binding
 */

interface ExposureBinder<BindExposureData> {

    /**
     * Binds exposure data
     * @param bindExposureData BindExposureData
     * @param itemType String?
     * @param position Int
     * @param inExposure Boolean
     * @param iProvideExposureData ExposureInfo
     */
    fun bind(
        bindExposureData: BindExposureData,
        itemType: String?,
        position: Int,
        inExposure: Boolean,
        iProvideExposureData: ExposureInfo
    )

}
