/*
 * Loads an allow-list from an asset JSON object that maps each package name to an array of
 * signature strings, and checks a caller's signature against one entry. getWhiteOrderTable reads
 * the asset text, and whiteOrder2Result turns each key into a WhiteOrder in a table keyed by
 * package name. checkSignByWhiteOrder then tests membership in that entry's list, and getSignByPkg
 * gets the caller's signature from SignatureResolver to compare.
 */
package com.hihonor.batterycore.services.base.provider.utils

import android.content.Context

import com.hihonor.batterycore.services.base.provider.model.WhiteOrder
import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.application

import org.json.JSONObject

import unnamed.AssetTextReader
import unnamed.SignatureResolver

object WhiteOrderUtils {
    private const val TAG = "WhiteOrderUtils"
    /**
     * Fills the given table in place. A value that is not a JSON array throws JSONException, which
     * getWhiteOrderTable catches, so entries parsed before the bad key stay in the returned table.
     */
    private fun whiteOrder2Result(
        whiteListJsonString: String,
        whiteOrderTable: HashMap<String, WhiteOrder>
    ) {
        val jsonObject = JSONObject(whiteListJsonString)
        val keys = jsonObject.keys()
        while (keys.hasNext()){
            val key = keys.next()
            val signArray = jsonObject.getJSONArray(key)
            val signList = mutableListOf<String>()
            val arrayLength = signArray.length()
            for(index in 0 until arrayLength){
                signList.add(signArray.getString(index))
            }
            val whiteOrder = WhiteOrder(key,signList)
            whiteOrderTable[key] = whiteOrder
        }
    }

    /**
     * Returns an empty table when the asset text is null or empty or when reading fails.
     */
    fun getWhiteOrderTable(path:String):HashMap<String, WhiteOrder>{
        val whiteOrderTable = HashMap<String, WhiteOrder>()
        try{
            val whiteListJsonString = AssetTextReader.readAssetText(application,path)
            if(whiteListJsonString.isNullOrEmpty().not()){
                whiteOrder2Result(whiteListJsonString,whiteOrderTable)
            }
        }catch (exception:Exception){
            L.e("$TAG->getWhiteList->has exception:${exception.message}")
            L.e(exception)
        }

        return whiteOrderTable
    }

    /**
     * Returns true only when the entry exists, the signature is not blank, and the entry's
     * non-empty list holds an exactly equal string.
     */
    fun checkSignByWhiteOrder(whiteOrder: WhiteOrder?,callerSign:String?):Boolean{
        if(whiteOrder == null){
            L.e("$TAG->checkSignByWhiteOrder->whiteOrder is null")
            return false
        }
        if(callerSign.isNullOrBlank()){
            L.e("$TAG->checkSignByWhiteOrder->callerSign is null")
            return false
        }

        val signs = whiteOrder.signList
        if(signs.isNullOrEmpty()){
            L.e("$TAG->checkSignByWhiteOrder->signs is null")
            return false
        }

        L.i("$TAG->checkSignByWhiteOrder->pkgName:${whiteOrder.pkgName},signs:%s",signs)
        return signs.contains(callerSign)
    }

    /**
     * Returns null without calling the resolver when context is null or pkg is null or empty.
     */
    fun getSignByPkg(context: Context?,pkg:String?): String? {
        return if(context == null || pkg.isNullOrEmpty()){
            null
        }else {
            SignatureResolver.getPackageSignature(context,pkg)
        }
    }
}
