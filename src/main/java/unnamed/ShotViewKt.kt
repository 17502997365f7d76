package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import com.hihonor.intelligent.feature.multi.scene.presentation.item.BaseCardItemView

/**
 * Draws the card as it shows now into a still image (the shot that stands in for a card while the
 * same card is shown by another item view) and keeps it in [ShotViewMap] under the card's id and
 * view size. Null while the card has no size yet.
 */
fun BaseCardItemView.generateShotView(): View? {
    if (width <= 0 || height <= 0) {
        return null
    }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    val shot = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        setImageBitmap(bitmap)
    }
    ShotViewMap.getInstance().putShotView(cardEntity.cardId, cardViewSize, shot)
    return shot
}
