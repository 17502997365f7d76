/*
 * Pooled request that carries a Surface; setSurface returns this for chaining, and reset clears
 * the surface so a reused instance holds none.
 */
package unnamed

import android.view.Surface

/**
 * 设置渲染 surface
 */
class SurfaceRenderRequest : PooledItem(1001) {
    @JvmField
    var surface: Surface? = null

    fun setSurface(surface: Surface): SurfaceRenderRequest {
        this.surface = surface
        return this
    }

    override fun reset() {
        super.reset()
        surface = null
    }
}
