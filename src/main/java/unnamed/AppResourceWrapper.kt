/*
 * Pairs a mutable, nullable status code with an optional app resource.
 */
package unnamed

class AppResourceWrapper(var statusCode: Int?, val appResource: AppResource2?)
