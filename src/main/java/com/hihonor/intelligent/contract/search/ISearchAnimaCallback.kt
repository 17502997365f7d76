/*
 * Exposes a nullable FragmentActivity that implementers hold and callers read or replace.
 */
package com.hihonor.intelligent.contract.search

import androidx.fragment.app.FragmentActivity

interface ISearchAnimaCallback {
    var activity: FragmentActivity?
}
