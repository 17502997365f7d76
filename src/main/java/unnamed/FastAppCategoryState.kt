package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2

class FastAppCategoryState {
    var name: String? = null
        private set
    var categories: List<FastAppCategory2>? = null
        private set

    /**
     * The setters are private, so name and categories change only through these two methods.
     */
    fun setNameAndCategories(name:String,categories: List<FastAppCategory2>?){
        this.name = name
        this.categories = categories
    }

    fun updateName(name: String) {
        this.name = name
    }
}
