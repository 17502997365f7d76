/*
 * Inputs for filling fixed booth slots: banner info, slot positions, suggestion data and local app
 * resources.
 */
package unnamed

data class FillBoothsParam(
  val business: AdBannerInfo,
  /**
   * 固定展位
   */
  val fixedBooths: List<Int>,
  val prepareSuggestAppData: FolderAppDataModel,
  /**
   * 固定展位填充应用资源
   */
  val localAppResources: List<AppResource2>
)
