package com.hihonor.intelligent.contract.permanent

/**
 * The class that renders a permanent card, and the key that its cache keeps it under.
 */
interface CardPackage {
    fun className(): String?
    var cardKey: String
}
