/*
 * Receives the two click actions of a search entry: search and scan.
 */
package com.hihonor.intelligent.contract.informationflow

interface ISearchClickCallback {
    fun onClickSearch()
    fun onClickScan()
}
