/*
 * Adds to h88 a single method whose result may be null.
 */
package unnamed

interface ExtendedProvider : h88 {
    fun provide(): fu6?
}
