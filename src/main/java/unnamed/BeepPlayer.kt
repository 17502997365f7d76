/*
 * Plays a single beep through a SoundPool that is built on first use. loadBeep registers this
 * object as the load listener and starts loading the sound, keeping the returned sample id.
 * playBeep plays the sound only once an id is held, so loadBeep must run before it, and release
 * frees the pool.
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager.STREAM_MUSIC
import android.media.SoundPool
import com.hihonor.express.R

class BeepPlayer(private val context: Context) : SoundPool.OnLoadCompleteListener {


    /**
     * The pool is only built on the first access to soundPool. If nothing was loaded earlier, that
     * first access can be release() itself.
     */
    private val lazyPool = lazy(::createSoundPool)

    private val soundPool: SoundPool
        get() = lazyPool.value

    private var loadedSoundId = -1

    private fun createSoundPool(): SoundPool {
        return SoundPool.Builder().let {
            it.setMaxStreams(1)
            it.setAudioAttributes(
                AudioAttributes.Builder().apply {
                    setLegacyStreamType(STREAM_MUSIC)
                }.build()
            )
            it.build()
        }
    }

    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
        AppLogger.info("onLoadComplete")
    }

    fun loadBeep() {
        soundPool.setOnLoadCompleteListener(this)
        loadedSoundId = soundPool.load(context, R.raw.beep, 1);
    }

    fun playBeep() {
        val soundId = loadedSoundId
        if (soundId != -1) {
            AppLogger.info("playSound")
            // Plays at full volume on both channels with priority 1 and normal rate. A loop count
            // of 0 plays the sound once.
            soundPool.play(
                soundId,
                1f,
                1f, 1, 0,
                1f
            );
        } else {
            AppLogger.error("play failed: init failed")
        }
    }

    fun release() {
        soundPool.release()
    }

    companion object
}
