package unnamed

/**
 * 上报位置用例: hands the city code to the location repository.
 */
class LocationUseCase(private val locationRepository: AsyncChecker) {
    /**
     * @param cityCode 城市编码
     * @return 上报是否成功
     */
    suspend fun checkLocation(cityCode: String?): Boolean = locationRepository.checkCondition(cityCode)
}
