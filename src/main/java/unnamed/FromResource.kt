/*
 * Serializable holder describing the item a page was opened from, with every field nullable and
 * null by default.
 */
package unnamed

import java.io.Serializable

data class FromResource(
    val fromCpId:String? = null, // from的cpid
    val fromResourceId:InfoIdJson?=null,// from的infoId
    val formResourceTitle:String?=null,// from的标题
    val pageType:String?=null,
    val category:String?=null,
):Serializable
