/*
 * Takes the picture uris kept in a card's gallery data and either paints one as the card view's
 * background or binds each to an image view. refreshCard picks a uri with getGalleryPath. On an IO
 * coroutine it decodes the stream, draws the image into a view-sized bitmap so it fits and is
 * centred, overlays a bottom background strip, and sets the result as the background on the main
 * thread. setOtherUriCard walks the same gallery map but reads its keys as image view ids.
 * refreshCard logs any failure, while setOtherUriCard logs runtime exceptions.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.feature.multi.scene.presentation.item.BaseCardItemView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GalleryCardHelper {

    /**
     * Returns at once when there is no usable uri. Otherwise the work runs in a new IO scope that
     * is not linked to the view, so the call returns before the background is set.
     */
    fun refreshCard(cardItemView: BaseCardItemView) {
        val galleryPath = getGalleryPath(cardItemView.cardEntity)
        if (galleryPath.isNullOrEmpty()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            var inputStream: InputStream? = null
            try {
                val galleryUri: Uri = Uri.parse(galleryPath)
                Logger.i("GalleryCard", "getCutBitmap uri is: $galleryUri")
                // contentResolver is read with a safe call. If it yields null, decodeStream gets
                // null and the null-bitmap branch below ends the coroutine.
                inputStream = AppContext.getGlobalContext().contentResolver?.openInputStream(galleryUri)
                val cardBitmap = BitmapFactory.decodeStream(inputStream) ?: run {
                    Logger.i("GalleryCard", "HIBOARD_SCENE_GALLERY getCutBitmap is null")
                    return@launch
                }
                val width = cardBitmap.width
                val height = cardBitmap.height
                val viewWidth = cardItemView.width
                val viewHeight = cardItemView.height
                DebugLogUtils.logDebug("%s getCutBitmap width: %s height: %s viewWidth: %s viewHeight: %s",
                    "HIBOARD_SCENE_GALLERY", width, height, viewWidth, viewHeight)
                // The smaller ratio keeps the whole image inside the view. For example, a 1000x500
                // image in a 400x400 view gives min(0.4, 0.8) = 0.4, so the image is drawn at
                // 400x200.
                val minScale = (viewWidth / width.toFloat()).coerceAtMost(viewHeight / height.toFloat())
                // The output matches the view's size exactly, and the parts the scaled image
                // leaves uncovered stay transparent. A zero view width or height makes
                // createBitmap throw, and the catch below logs it.
                val cutBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888).also {
                    DebugLogUtils.logDebug("%s getCutBitmap cutBitmap: %s", "HIBOARD_SCENE_GALLERY", it)
                }
                // Draw the picture centred on the card, scaled to fit its size
                val bitmapCanvas = Canvas(cutBitmap)
                // The origin moves to the view centre and is then scaled, so drawing at minus half
                // the image size centres it. With the 400x400 view and 1000x500 image at 0.4, the
                // image spans x 0..400 and y 100..300. Reordering these steps moves the image.
                bitmapCanvas.translate(viewWidth/2f,viewHeight/2f)
                bitmapCanvas.scale(minScale, minScale)
                bitmapCanvas.drawBitmap(cardBitmap, -width/2f, -height/2f, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
                // Overlay the bottom background over the lowest 64dp of the card
                val cardCanvas = Canvas(cutBitmap)
                // cardCanvas is a fresh canvas on the same bitmap, free of the earlier translate
                // and scale, so these bounds are in plain pixels. A missing drawable skips the
                // overlay.
                ContextCompat.getDrawable(AppContext.getGlobalContext(), R.drawable.yoyo_card_bottom_bg)?.apply {
                    setBounds(0, cutBitmap.height - dpToPx(AppContext.getGlobalContext(), 64f), cutBitmap.width, cutBitmap.height)
                }?.draw(cardCanvas)
                // Views may only be changed on the main thread, hence the switch before the
                // background is set.
                withContext(Dispatchers.Main) {
                    cardItemView.background = BitmapDrawable(cutBitmap)
                    Logger.i("GalleryCard", "HIBOARD_SCENE_GALLERY cardItemView.background is success")
                }
            } catch (e: Throwable) {
                Logger.e("GalleryCard", "HIBOARD_SCENE_GALLERY getCutBitmap Throwable: $e")
            } finally {
                // Runs on every exit path, including the early return when decoding yields null.
                inputStream?.close()
            }
        }
    }

    /**
     * Ignores the keys and returns the first non-empty value in the map's iteration order. For
     * example, {"a": "", "b": "uri2"} gives "uri2". Returns null when the item, its galleryInfo,
     * or every value is null or empty.
     */
    fun getGalleryPath(data: RelatableItem?): String? {
        val cardInfo = data?.galleryInfo ?: return null
        val imagePath = cardInfo.entries.firstNotNullOfOrNull { (_, value) ->
            value?.takeIf { it.isNotEmpty() }
        }
        DebugLogUtils.logDebug("%s getGalleryPath is %s", "HIBOARD_SCENE_GALLERY", imagePath)
        return imagePath
    }

    /**
     * Unlike refreshCard, every qualifying entry is applied, not only the first.
     */
    suspend fun setOtherUriCard(cardId: String, data: RelatableItem) {
        try {
            val cardInfo = data.galleryInfo ?: return
            // Keys are image view ids, values are the picture uris to show in them
            cardInfo.forEach {
                // Entries with an empty key or a null or empty value are skipped without any log.
                if (it.key.isNotEmpty() && !it.value.isNullOrEmpty()) {
                    // If toIntSafely cannot turn the key into an int, or no remote view is mapped
                    // to cardId, the chain yields null and falls through to the info log. The
                    // debug log below runs either way.
                    NumberUtils.toIntSafely(it.key)?.let { imageViewId ->
                        data.getRemoteViewMap()?.get(cardId)
                            ?.setImageViewUri(imageViewId, Uri.parse(it.value))
                    } ?: Logger.i("GalleryCard",
                        "HIBOARD_SCENE_GALLERY setOtherUriCard is null")
                    DebugLogUtils.logDebug("%s setOtherUriCard is %s", "HIBOARD_SCENE_GALLERY", it.value)
                }
            }
        } catch (e: NumberFormatException) {
            Logger.e("GalleryCard", "HIBOARD_SCENE_GALLERY setOtherUriCard NumberFormatException: $e")
        }
        catch (e: NullPointerException) {
            Logger.e("GalleryCard", "HIBOARD_SCENE_GALLERY setOtherUriCard NullPointerException: $e")
        } catch (e: RuntimeException) {
            Logger.e("GalleryCard", "HIBOARD_SCENE_GALLERY setOtherUriCard RunTimeException : ${e.message}")
        }
    }
}
