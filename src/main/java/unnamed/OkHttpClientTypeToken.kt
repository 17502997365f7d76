/*
 * Subclasses TypeToken2 so that its generic supertype carries OkHttpClient for container lookups.
 */
package unnamed

import okhttp3.OkHttpClient

class OkHttpClientTypeToken : TypeToken2<OkHttpClient>()
