/*
 * Renders a shareable image of a scrolling card and exposes it through a FileProvider Uri.
 * getShareUriFromView inflates the share layout and fills it with today's date, a localized
 * weekday label, the card name, the given background and text color, and a bitmap of the scroll
 * view's whole content from takeLongScreenshot. It then measures the detached layout at screen
 * width, draws it into a new bitmap and hands that to getBitmapUri. That method writes a PNG under
 * filesDir/share named after the card. The java.time date lookup is why the public entry needs API
 * 26.
 */
package com.hihonor.contentcard.cardbase.uitls

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import com.hihonor.servicecore.cardbase.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenWidth
import java.io.File
import java.io.FileOutputStream
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object ShareUtils {
    private const val TAG = "ShareUtils"
    private const val SHARE_NAME = "share"
    private const val SHARE_PIC_TYPE = ".png"

    private const val BITMAP_QUALITY = 100

    /**
     * A missing file reports false rather than an error. The caller only logs the result, since
     * opening a FileOutputStream truncates an existing file anyway.
     */
    private fun deleteFile(file: File): Boolean {
        return if (!file.exists()) {
            Logger.i(TAG, "file is not: ${file.path}")
            false
        } else {
            file.delete()
        }
    }

    /**
     * Returns null for a recycled bitmap or if the write fails.
     */
    private fun getBitmapUri(context: Context, bitmap: Bitmap, name: String): Uri? {
        if (bitmap.isRecycled) {
            Logger.i(TAG, "save bitmap failed: bitmap isRecycled")
            return null
        }
        //获取分享图片目录
        val rootPath = File(context.filesDir, SHARE_NAME)
        if (!rootPath.exists()) {
            rootPath.mkdirs()
        }
        // The same card name maps to the same file, so each share replaces the previous image for
        // that card.
        val realFileName = name + SHARE_PIC_TYPE
        val file = File(rootPath, realFileName)
        if (deleteFile(file)) {
            Logger.i(TAG, "delete success: ${file.path}")
        } else {
            Logger.i(TAG, "delete fail: ${file.path}")
        }
        try {
            // A false result from compress throws through check into the catch below, so a failed
            // write returns null instead of a Uri; use closes the stream in either case.
            FileOutputStream(file).use { fileOutputStream ->
                check(bitmap.compress(Bitmap.CompressFormat.PNG, BITMAP_QUALITY, fileOutputStream)) { "compress failed" }
                fileOutputStream.flush()
            }
            Logger.i(TAG, "save bitmap success $realFileName")
        } catch (exception: Exception) {
            Logger.e(TAG, "save bitmap failed: $exception.message")
            return null
        }

        // The authority must match a provider declared by the host app with a path covering
        // filesDir/share, or getUriForFile throws.
        return FileProvider.getUriForFile(
            context,
            "com.hihonor.hiboard.ShareProvider",
            file
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getData(context: Context): kotlin.Pair<String, String> {
        val now = LocalDate.now()
        // Gives a two-digit month and a two-digit day separated by a slash. The weekday text comes
        // from string resources, so it follows the device locale.
        val format = DateTimeFormatter.ofPattern("MM/dd")
        val mmdd = now.format(format)
        return mmdd to when (now.dayOfWeek) {
            DayOfWeek.MONDAY -> context.getString(R.string.my_share_week_1)
            DayOfWeek.TUESDAY -> context.getString(R.string.my_share_week_2)
            DayOfWeek.WEDNESDAY -> context.getString(R.string.my_share_week_3)
            DayOfWeek.THURSDAY -> context.getString(R.string.my_share_week_4)
            DayOfWeek.FRIDAY -> context.getString(R.string.my_share_week_5)
            DayOfWeek.SATURDAY -> context.getString(R.string.my_share_week_6)
            DayOfWeek.SUNDAY -> context.getString(R.string.my_share_week_7)
            else -> ""
        }
    }

    /**
     * Sizes the bitmap by the first child's height rather than the viewport, so content scrolled
     * out of sight is included. Drawing the child directly also starts the capture at its top,
     * whatever the current scroll position is.
     */
    private fun takeLongScreenshot(view: NestedScrollView): Bitmap {
        val drawingCache = Bitmap.createBitmap(
            view.width,
            view.getChildAt(0).height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(drawingCache)
        view.getChildAt(0).draw(canvas)
        return drawingCache
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getShareUriFromView(
        context: Context,
        view: NestedScrollView,
        cardName: String,
        bg: Drawable,
        color: Int
    ): Uri? {
        // A scroll view that has not been laid out yet is rejected before anything is inflated or
        // allocated.
        if (view.height == 0) {
            Logger.d(TAG, "view.height = 0")
            return null
        }
        val shareView = View.inflate(context, R.layout.card_base_share, null)
        shareView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val rlShare = shareView.findViewById<RelativeLayout>(R.id.share_bg_rl)
        rlShare.background = bg

        val data = getData(context)

        val tvTime = shareView.findViewById<TextView>(R.id.share_tv_time)
        tvTime.setTextColor(color)
        tvTime.text = data.first

        val tvXQ = shareView.findViewById<TextView>(R.id.share_tv_xq)
        tvXQ.setTextColor(color)
        tvXQ.text = data.second

        val tvName = shareView.findViewById<TextView>(R.id.share_tv_name)
        tvName.setTextColor(color)
        tvName.text = cardName

        val ivImg = shareView.findViewById<ImageView>(R.id.share_content_img)
        ivImg.setImageBitmap(takeLongScreenshot(view))

        // Width is forced to the screen width while height is unspecified, so the layout grows to
        // fit the whole screenshot. The inflated view is never attached, so this measure and the
        // layout call below are what give it a size to draw at.
        shareView.measure(
            View.MeasureSpec.makeMeasureSpec(
                context.getScreenWidth(),
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.UNSPECIFIED
        )
        val resultWidth = shareView.measuredWidth
        val resultHeight = shareView.measuredHeight
        val bitmap = Bitmap.createBitmap(
            resultWidth,
            resultHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        shareView.layout(0, 0, resultWidth, resultHeight)
        shareView.draw(canvas)
        canvas.save()

        // cardName also serves as the file name, and the result is null if saving fails.
        return getBitmapUri(context, bitmap, cardName)
    }
}
