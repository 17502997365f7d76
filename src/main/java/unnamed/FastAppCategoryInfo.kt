/*
 * Mutable holder of a category-set name and its FastAppCategory list; categories can change only
 * through setNameAndCategories.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory

/**
 * 快应用所有的分类
 *
 * @property name 名称
 * @property categories 当前集合的分类, 即 [FastAppCategory]
 */
class FastAppCategoryInfo {
    var name: String? = null
        /**
         * Renames the JVM setter to assignName, because setName(String) below would otherwise have
         * the same bytecode signature.
         */
        @JvmName("assignName") set

    var categories: List<FastAppCategory>? = null
        private set

    fun setName(name: String) {
        this.name = name
    }

    fun setNameAndCategories(name: String, categories: List<FastAppCategory>?) {
        this.name = name
        this.categories = categories
    }
}
