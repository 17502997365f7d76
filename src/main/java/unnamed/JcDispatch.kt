package unnamed

import android.content.Context
import retrofit2.Retrofit

/**
 * The feed process's start of tracking and network: its events go through the given tracker
 * (AnalyticsDelegate's wrapper), and the feed SDK's requests through the process's Retrofit.
 */
object JcDispatch {
    fun init(context: Context, retrofit: Retrofit, tracker: TrackerApi) {
        AnalyticsDelegate.setWrapper(tracker)
        if (SdkStateHolder.retrofitFactory == null) {
            SdkStateHolder.retrofitFactory = object : Provider<Retrofit> {
                override fun invoke(): Retrofit = retrofit
            }
        }
    }
}
