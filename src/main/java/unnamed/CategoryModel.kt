package unnamed

import com.hihonor.intelligent.feature.cardshelf.domain.model.ServiceNewCategory

/** The card shelf's category list as the server returns it. */
data class CategoryModel(
    val categoryList: List<ServiceNewCategory>? = null,
    /** How many categories the shelf asks for at a time; the category list answer carries none. */
    val batchSize: Int? = null
)
