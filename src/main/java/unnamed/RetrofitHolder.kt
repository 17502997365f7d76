/*
 * Wraps one Retrofit instance, exposed read-only through its retrofit property.
 */
package unnamed

import retrofit2.Retrofit

class RetrofitHolder(val retrofit: Retrofit)
