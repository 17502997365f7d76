/*
 * Carries three nullable frequency-control strings read from JSON and exposes them through
 * IPermanentFreqCtrl. Each value has two accessors, a get-prefixed one and the interface one, and
 * both return the same private property.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.IPermanentFreqCtrl
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentFreqCtrl(
    private val frequencyCtrlId: String? = null,
    private val frequencyCtrlFlag: String? = null,
    private val freqCtrlDistinctFieldPath: String? = null
) : IPermanentFreqCtrl {

    /**
     * PermanentFreqCtrlJsonAdapter reads values through these get-prefixed methods because the
     * constructor properties are private.
     */
    fun getFreqCtrlDistinctFieldPath(): String? {
        return freqCtrlDistinctFieldPath
    }

    fun getFrequencyCtrlFlag(): String? {
        return frequencyCtrlFlag
    }

    fun getFrequencyCtrlId(): String? {
        return frequencyCtrlId
    }

    override fun freqCtrlDistinctFieldPath(): String? {
        return freqCtrlDistinctFieldPath
    }

    override fun frequencyCtrlFlag(): String? {
        return frequencyCtrlFlag
    }

    override fun frequencyCtrlId(): String? {
        return frequencyCtrlId
    }

    /**
     * Builds JSON-like text by plain concatenation, so a null value appears as the word null
     * inside quotes.
     */
    override fun toString(): String {
        return "{\"frequencyCtrlId\":\"" + frequencyCtrlId +
                "\",\"frequencyCtrlFlag\":\"" + frequencyCtrlFlag +
                "\",\"freqCtrlDistinctFieldPath\":\"" + freqCtrlDistinctFieldPath +
                "\"}"
    }
}
