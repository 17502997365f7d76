/*
 * Names the type Retrofit through a TypeToken2 subclass.
 */
package unnamed

import retrofit2.Retrofit

class RetrofitTypeToken : TypeToken2<Retrofit>()
