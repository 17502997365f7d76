/*
 * Copies a DataEntity's cardCode, dataSource and data into a new ServiceData.
 */
package unnamed

import com.hihonor.contentcard.myphone.domain.model.ServiceData

fun DataEntity.toServiceData(): ServiceData = ServiceData(cardCode, dataSource, data)
