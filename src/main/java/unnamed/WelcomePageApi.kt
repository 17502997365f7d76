/*
 * Retrofit interface with one suspending POST call. It sends a WelcomeRequest body and returns the
 * verification result wrapped in a ResponseTemplate.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.welcome.data.model.WelcomePageVerifyJson
import com.hihonor.intelligent.feature.welcome.data.model.WelcomeRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@SuppressLint()
internal interface WelcomePageApi {

    /**
     * A fixed header, JWT_TOKEN_NAME with the value HEAD, is added to every call of this method.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/sms/v1/hisMachine/welcomePageVerify")
    suspend fun verifyWelcomePage(@Body request: WelcomeRequest): ResponseTemplate<WelcomePageVerifyJson>

}
