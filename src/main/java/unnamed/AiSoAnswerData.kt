/*
 * Holds an answer's text and a mutable exposure flag, defaulting to empty and false.
 */
package unnamed

data class AiSoAnswerData(val answer: CharSequence = "", var exposureStatus: Boolean = false)
