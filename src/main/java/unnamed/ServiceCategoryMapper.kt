package unnamed

import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCategoryEntity
import com.hihonor.servicecore.utils.toJson

fun ServiceCategory.toServiceCategoryEntity(): ServiceCategoryEntity {
    return ServiceCategoryEntity(
        id = this.id,
        name = this.name,
        title = this.title,
        services = this.services?.let { toJson(it) },
        sort = this.sort,
        total = this.total,
        disable = this.status,
        icon = this.icon,
        iconUrl = this.iconUrl
    )


}
