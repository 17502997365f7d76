/*
 * Holds a single global nullable callback that takes a string and an Intent.
 */
package unnamed

import android.content.Intent

var handler: ((String, Intent) -> Unit)? = null
