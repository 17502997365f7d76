/*
 * Wraps a required list of FamilyData. toString prints the list through each entry's own toString.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FamilyListData(val familyList: List<FamilyData>) {
    override fun toString(): String = "FamilyListData(familyList=$familyList)"

}
