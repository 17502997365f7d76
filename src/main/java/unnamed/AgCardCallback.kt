/*
 * Receives feedback outcomes for a card; onCancel does nothing by default.
 */
package unnamed

interface AgCardCallback {
    
    fun onResult(callback: ResultCallback13<Void?, Void?>, feedbackData: FeedbackData?, deleteFromCard: Boolean)

    fun onFailure(callback: ResultCallback13<Void?, Void?>)

    fun onCancel() {}
}
