/*
 * Holds fixed numeric code strings as read-only object properties.
 */
package unnamed

object AppCodes {
    val codeB = "880501101"

    val codeC = "880503010003"

    val codeD = "880503010004"

    val codeE = "880503010005"

    val codeF = "880503010006"

    val codeG = "880503010044"
}
