/*
 * Declares a callback with a refresh action and a String label getter.
 */
package unnamed

interface LauncherCallback {
  fun refresh()

  fun getLabel(): String
}
