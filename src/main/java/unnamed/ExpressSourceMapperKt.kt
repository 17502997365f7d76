/*
 * Maps an ExpressSourceModel to an ExpressSourceEntity, copying name and cpBrand as they are and
 * turning icon and cities into JSON strings, while a null icon or cities stays null.
 */
package unnamed

import com.hihonor.express.data.database.enetity.ExpressSourceEntity
import com.hihonor.express.domain.model.ExpressSourceCitysModel
import com.hihonor.express.domain.model.ExpressSourceIconModel
import com.hihonor.express.domain.model.ExpressSourceModel
import com.hihonor.servicecore.utils.toJson

fun ExpressSourceModel.toEntity(): ExpressSourceEntity {
    return ExpressSourceEntity(
        name = this.name,
        icon = this.icon?.toJson(),
        cpBrand = this.cpBrand,
        citys = this.cities?.toJson()
    )
}
