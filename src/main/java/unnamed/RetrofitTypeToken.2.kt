/*
 * Subclasses TypeToken2 so that its generic supertype carries Retrofit for container lookups.
 */
package unnamed

import retrofit2.Retrofit

class RetrofitTypeToken : TypeToken2<Retrofit>()
