package com.hihonor.intelligent.contract.workspace

/**
 * Business interface of the workspace.
 */
interface IWorkSpace {

    /**
     * Determine whether hiBoard can slide horizontally.
     * @param isScrolling Permissions are allowed (true is allowed and false is not allowed)
     *
     */
    fun canHorizontally(isScrolling: Boolean)
}
