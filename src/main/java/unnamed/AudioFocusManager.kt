/*
 * Requests transient audio focus for media playback and logs each focus change. On API 26 and
 * above it builds an AudioFocusRequest with media/music attributes, delayed gain allowed and a
 * listener that forwards to onFocusChange; on older releases it uses the stream-based call with no
 * listener. An exception from either path is caught and logged, not rethrown.
 */
package unnamed

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.hihonor.servicecore.utils.Logger

object AudioFocusManager {
    fun requestFocus(audioManager: AudioManager) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                val audioAttributes =
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
                val afr = builder.setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener { focusChange -> onFocusChange(focusChange) }
                    .build()
                audioManager.requestAudioFocus(afr)
            } else {
                audioManager.requestAudioFocus(
                    null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            }
        } catch (e: Exception) {
            Logger.d(
                "AudioManagerUtils",
                "requestAudioFocus error:%s",
                e
            )
        }
    }

    private fun onFocusChange(focusChange: Int) {
        Logger.d(
            "AudioManagerUtils",
            "focusChange:%s",
            focusChange
        )
    }

}
