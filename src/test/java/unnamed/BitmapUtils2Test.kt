package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BitmapUtils2Test {
    /**
     * A preset quick app's icon is trimmed to its content: a cross whose middle columns reach
     * higher and lower than its arms keeps their top and bottom rows.
     */
    @Test
    fun trimmingACrossKeepsItsTallestColumns() {
        val icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        for (x in 40..59) for (y in 10..89) icon.setPixel(x, y, Color.RED)
        for (x in 20..79) for (y in 40..59) icon.setPixel(x, y, Color.RED)
        val trimmed = BitmapUtils2.trimBlankEdges(icon)
        assertEquals(80, trimmed.height)
        assertEquals(Color.RED, trimmed.getPixel(40, 0))
        assertEquals(Color.RED, trimmed.getPixel(40, 79))
    }
}
