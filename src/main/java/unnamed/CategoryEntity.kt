/*
 * Wraps service and shelf categories in one sealed hierarchy, so a `when` over it can cover every
 * title and item variant; only HomeCategoryTitleEntity holds its data in a `var`.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ShelfCategory

/**
 * 分类数据
 *
 */
sealed class CategoryEntity {
    /**
     * 分类标题。
     */
    data class HomeCategoryTitleEntity(var data: ServiceCategory) : CategoryEntity()

    /**
     * 分类。
     */
    data class ServiceCategoryEntity2(val data: ServiceCategory) : CategoryEntity()

    /**
     * 分类标题。
     */
    data class ServiceCategoryTitleEntity(val data: ServiceCategory) : CategoryEntity()

    /**
     * Item variant for a ShelfCategory, paired with CustomCategoryTitleEntity as its title.
     */
    data class CustomCategoryEntity(val data: ShelfCategory) : CategoryEntity()
    /**
     * 分类标题。
     */
    data class CustomCategoryTitleEntity(val data: ShelfCategory) : CategoryEntity()
}
