package unnamed

/**
 * The info-flow settings page's switches (InfoFlowViewModel.switchState): the feed, its biggest
 * card, videos, the news agent and the traffic-saving switch. InfoFlowActivity reads them as
 * isInfoFlowOn, isInfoFlowVideoOn, isNewsAgentOn and isNewsTrafficOn.
 */
data class SwitchState(
    var infoFlowChecked: Boolean,
    var biggestChecked: Boolean,
    var videoChecked: Boolean,
    var newsAgentChecked: Boolean,
    var trafficChecked: Boolean
) {
    val isInfoFlowOn: Boolean
        get() = infoFlowChecked

    val isInfoFlowVideoOn: Boolean
        get() = videoChecked

    val isNewsAgentOn: Boolean
        get() = newsAgentChecked

    val isNewsTrafficOn: Boolean
        get() = trafficChecked
}
