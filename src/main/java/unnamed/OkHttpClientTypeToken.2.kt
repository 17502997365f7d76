package unnamed

import okhttp3.OkHttpClient

import org.kodein.type.TypeReference

/**
 * 携带 [OkHttpClient] 泛型信息的类型引用。
 */
internal class OkHttpClientTypeToken : TypeReference<OkHttpClient>()
