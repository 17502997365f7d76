/*
 * Activity-result contract with no input: it launches ACTION_PICK for any image type and returns
 * the result intent's data Uri, or null when no intent comes back.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class PickImageContract : ActivityResultContract<Nothing?, Uri?>() {
    override fun createIntent(context: Context, input: Nothing?): Intent =
        Intent().apply {
            type = "image/*"
            action = Intent.ACTION_PICK
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? = intent?.data
}
