package com.hihonor.intelligent.contract.card.permanent

/**
 *  频次管控信息接口
 */
interface IPermanentFreqCtrl {
    /**
     * 频控ID
     * @return String
     */
    fun frequencyCtrlId(): String?



    /***
     * 频控字段JsonPath
     * @return String
     */
    fun freqCtrlDistinctFieldPath(): String?

    /**
     * 频控标记
     * （1-一次性展示一次，如果勾选此项，频率需要填0，动画效果选择需要默认为无动画，
     * 当有多个周期性展示时，3用来周期性展示一次，如果勾选此项，频率需要填1，动画效果选择需要默认为无动画
     * 2-周期性展示一次，3用来周期性展示一次
     * @return String
     */
    fun frequencyCtrlFlag(): String?
}
