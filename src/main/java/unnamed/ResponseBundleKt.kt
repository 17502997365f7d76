/*
 * Turns a provider response into a Bundle under the keys code, message and data. A null message or
 * data is left out, so readers find the key missing instead of holding null. Each helper returns
 * the same bundle, so calls can be chained.
 */
package unnamed

import android.os.Bundle
import com.hihonor.magiclibrary.appmanager.domain.model.ProviderResponse

fun ProviderResponse<String>.toBundle(): Bundle {
    return Bundle().putResponse(this.code, this.message, this.data)
}

fun Bundle.putCode(code: Int): Bundle {
    this.putInt("code", code)
    return this
}

fun Bundle.putMessage(message: String?): Bundle {
    if (message != null) {
        this.putString("message", message)
    }
    return this
}

fun Bundle.putData(data: String?): Bundle {
    if (data != null) {
        this.putString("data", data)
    }
    return this
}

fun Bundle.putResponse(code: Int, message: String? = null, data: String? = null): Bundle {
    return this.putCode(code).putMessage(message).putData(data)
}
