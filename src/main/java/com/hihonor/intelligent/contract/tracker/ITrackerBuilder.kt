/*
 * Chainable builder for tracking event fields. Each setter returns the builder, so calls can be
 * chained, and build collects the values into a string map. The builder covers exposure percent
 * and total time, timestamps, event source, click destination, business id, show id and custom
 * key/value pairs.
 */
package com.hihonor.intelligent.contract.tracker

interface ITrackerBuilder {

    fun setExposurePercent(percent: Double):ITrackerBuilder

    /**
     * Times here and in the next three setters are Long values whose unit the implementation
     * defines.
     */
    fun setExposureTotalTime(totalTime: Long): ITrackerBuilder

    fun setTimeStamp(tineStamp:Long):ITrackerBuilder

    fun setStartTime(startTime:Long):ITrackerBuilder

    fun setEndTime(endTime:Long):ITrackerBuilder


    /**
     * 设置event_source
     *
     * 事件来源
     * 事件来源：场景化、自动拉起
     * 上报来源：
     * 场景化：scene_region_page_exposure、scene_region_page_click
     * 自动拉起：auto_start_page_exposure、auto_start_exposure、auto_start_click
     */
    fun setEventSource(eventSource: String):ITrackerBuilder

    /**
     * 设置click_destination
     *
     * 点击目标
     * 示例值：场景化二级页面
     */
    fun setClickDestination(clickDestination: String):ITrackerBuilder

    /**
     * 设置detailed_event_description
     *
     * 事件详细描述
     */
    fun setDetailedEventDescription(detailedDescription: String):ITrackerBuilder



    /**
     * 设置business_id
     *
     * 业务ID
     * 业务案例：场景化卡片
     */
    fun setBusinessId(businessId: String):ITrackerBuilder

    /**
     * 记录卡片round
     *
     *场景化：cardId_showType
     * 自动拉起：pkg+"_"+className
     */
    fun setShowId(showId: String):ITrackerBuilder

    /**
     * Returns a LinkedHashMap, so the keys keep the order in which they were inserted.
     */
    fun build(): LinkedHashMap<String,String>

    /**
     * A separate Boolean check that takes no arguments and adds no fields to the map.
     */
    fun canExposure(): Boolean

    /**自定义字段*/
    fun addCustomMap(key:String,value:String):ITrackerBuilder
}
