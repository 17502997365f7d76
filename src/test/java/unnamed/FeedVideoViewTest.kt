/*
 * Exercises HonorVideoView together with its controller, display texture, layers and layer host
 * under Robolectric. The tests move a controller between views, call the texture's listener
 * directly, switch the layers in and out of fullscreen, and report a clip's end through
 * PlayerEventReporter. Where the result is posted to the main looper, the test idles the looper
 * before it checks.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.hihonor.feed.ttplay.view.HonorVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedVideoViewTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun controllerMovesToTheViewItIsGiven() {
        // Each test takes its controller from TTEngineUtil rather than building one.
        val controller = TTEngineUtil.selectVideoPlayController()
        val first = HonorVideoView(context, null)
        val second = HonorVideoView(context, null)

        // setVideoView links both ways, so the view's controller points back to this controller.
        controller.setVideoView(first)
        assertSame(controller, first.controller)

        controller.setVideoView(second)
        // Moving the controller to a second view clears the first view's controller, so only one
        // view holds it at a time.
        assertNull(first.controller)
        assertSame(controller, second.controller)
    }

    @Test
    fun readyTextureReachesTheListenerAsSurfaceAvailable() {
        val view = HonorVideoView(context, null)
        val events = mutableListOf<String>()
        view.addListener(object : VideoLogAdapter() {
            override fun onSurfaceAvailable(surface: Surface?, width: Int, height: Int) {
                events.add("available $width x $height")
            }

            override fun onSurfaceSizeChanged(surface: Surface?, width: Int, height: Int) {
                events.add("size $width x $height")
            }
        })
        // The display view is created first, because the test calls its surface listener by hand
        // instead of waiting for a real surface.
        view.ensureDisplayView()
        val texture = view.disPlayView as TextureView
        val listener = texture.surfaceTextureListener!!
        val surfaceTexture = SurfaceTexture(0)

        listener.onSurfaceTextureAvailable(surfaceTexture, 320, 180)
        listener.onSurfaceTextureSizeChanged(surfaceTexture, 640, 360)

        // Each callback reaches the adapter once, in the order it was called and with the sizes it
        // was given.
        assertEquals(listOf("available 320 x 180", "size 640 x 360"), events)
    }

    @Test
    fun fullscreenResizesThePlayPauseImage() {
        val fullScreen = object : FullScreenManager {
            override fun isFullScreen() = false
            override fun enterFullScreen(orientation: Int) {}
            override fun exitFullScreen(orientation: Int) {}
        }
        val complete = object : CompleteManager {
            override fun setDuration(duration: Int) {}
            override fun reset() {}
        }
        // The full-screen manager always reports not full screen and both managers do nothing, so
        // only updateLayersFullscreen changes the image size.
        val layer = PlayPauseLayer2(fullScreen, complete, ElapsedTimer())
        val view = HonorVideoView(context, null)
        // Setting the layer host on the view is what lets updateLayersFullscreen reach the
        // play-pause layer.
        view.setLayerHost(LayerHost(context).apply { addLayer(layer) })
        val image = ImageView(context)
        // The image is given a parent with 1x1 params so that it has layoutParams for the layer to
        // resize.
        FrameLayout(context).addView(image, ViewGroup.LayoutParams(1, 1))
        // Binding starts at the small size, so the width is 36 before any fullscreen change.
        layer.bindFullScreenImage(image, 0, 0, largeSize = 42, smallSize = 36)
        assertEquals(36, image.layoutParams.width)

        // Going fullscreen sets the size to 42; leaving it brings the height back to 36, so both
        // width and height follow the chosen size.
        view.updateLayersFullscreen(true)
        assertEquals(42, image.layoutParams.width)

        view.updateLayersFullscreen(false)
        assertEquals(36, image.layoutParams.height)
    }

    /** A layer on a view that holds a controller hears that controller: a clip's end reaches the play-pause layer. */
    @Test
    fun theEndOfAClipReachesThePlayPauseLayer() {
        val fullScreen = object : FullScreenManager {
            override fun isFullScreen() = false
            override fun enterFullScreen(orientation: Int) {}
            override fun exitFullScreen(orientation: Int) {}
        }
        // Holds the last duration that the play-pause layer hands to setDuration.
        var ended = 0
        val complete = object : CompleteManager {
            override fun setDuration(duration: Int) { ended = duration }
            override fun reset() {}
        }
        val view = HonorVideoView(context, null)
        val controller = TTEngineUtil.selectVideoPlayController()
        controller.setVideoView(view)
        // The layer host attaches to a view that already holds the controller, and this is how the
        // layer comes to hear the controller's events.
        LayerHost(context).apply { addLayer(PlayPauseLayer2(fullScreen, complete, ElapsedTimer())); attach(view) }

        // The completion is delivered through the main looper, so the looper is idled before the
        // check; 100 is the duration that the layer is expected to pass to setDuration when a clip
        // ends.
        PlayerEventReporter(controller).onCompletion(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(100, ended)
    }

    /** A clip under a second long: the video layer's seek bar shows no time rather than failing. */
    @Test
    fun aClipUnderASecondShowsZeroOnTheSeekBar() {
        // Builds a layer that is not in fullscreen, with an empty callback; createView returns the
        // view in which text1 is looked up.
        val layer = FeedVideoUiLayer(false) {}
        val view = layer.createView(FrameLayout(context))
        // With -1 and 500 ms, both under one second, text1 reads 00:00 and the update does not
        // fail.
        layer.updateProgress(-1L, 500L)
        assertEquals("00:00", view.findViewById<TextView>(com.hihonor.feed.R.id.text1).text.toString())
    }
}
