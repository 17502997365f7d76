package unnamed

/** The sport-health state holder, under the name that MySportManager gives it. */
typealias SportStateManager = SportHealthStateHelper
