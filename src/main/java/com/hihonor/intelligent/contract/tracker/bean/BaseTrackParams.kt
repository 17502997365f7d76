/*
 * Holds a mutable pair of identifier and name for tracking parameters.
 */
package com.hihonor.intelligent.contract.tracker.bean

interface BaseTrackParams {
    var tpId: String
    var tpName: String
}
