/*
 * A NoSuchElementException subtype that carries an optional, possibly null, message.
 */
package unnamed

import java.util.NoSuchElementException

class AppListEndException(message: String?) : NoSuchElementException(message)
