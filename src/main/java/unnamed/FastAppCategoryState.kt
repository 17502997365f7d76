package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2

class FastAppCategoryState {
    var name: String? = null
    var categories: List<FastAppCategory2>? = null
        private set

    /**
     * The categories setter is private, so categories change only through setNameAndCategories.
     */
    fun setNameAndCategories(name:String,categories: List<FastAppCategory2>?){
        this.name = name
        this.categories = categories
    }

    fun updateName(name: String) {
        this.name = name
    }
}
