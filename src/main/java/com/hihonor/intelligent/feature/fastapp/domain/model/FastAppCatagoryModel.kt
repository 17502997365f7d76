/*
 * Mutable holder pairing a status code with an optional list of categories; one setter assigns
 * only the code, the other assigns the code and the list.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

class FastAppCatagoryModel {
    var list: List<FastAppCategory>? = null
    var code: String? = null
    fun fastAppCategoryModel(s: String, list: List<FastAppCategory>?) {
        this.code = s
        this.list = list
    }

    fun fastAppCategoryModel(s: String) {
        this.code = s
    }
}
