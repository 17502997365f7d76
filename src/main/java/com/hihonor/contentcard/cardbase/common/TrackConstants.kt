/*
 * Top-level tracking key "data_type", kept outside the TrackKey object.
 */
package com.hihonor.contentcard.cardbase.common

const val DATA_TYPE = "data_type"
