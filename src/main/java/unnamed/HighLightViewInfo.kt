/*
 * Bundles what is needed to highlight one fast-app entry: its list position, data, icon load
 * source, fallback resource id, the three views to highlight and an optional highlight view.
 * Equality and hashing cover all eight properties.
 */
package unnamed

import android.view.View

import com.hihonor.intelligent.contract.fastapp.IFastApp

class HighLightViewInfo(
    var position: Int,
    val data: IFastApp?,
    val loadResource: Any?,
    val errorResId: Int,
    val needHighLightLayout: View,
    val needHighLightIcon: View,
    val needHighLightName: View,
    var highLightView: View? = null
) {
    /**
     * Because position and highLightView are var, changing them changes equality and the hash, so
     * an instance should not be mutated while it is used as a hash key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HighLightViewInfo) return false

        if (position != other.position) return false
        if (data != other.data) return false
        if (loadResource != other.loadResource) return false
        if (errorResId != other.errorResId) return false
        if (needHighLightLayout != other.needHighLightLayout) return false
        if (needHighLightIcon != other.needHighLightIcon) return false
        if (needHighLightName != other.needHighLightName) return false
        if (highLightView != other.highLightView) return false

        return true
    }

    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        // The Any? hashCode extension gives 0 for null, like the explicit elvis checks on the
        // other nullable fields.
        result = 31 * result + (loadResource.hashCode())
        result = 31 * result + errorResId.hashCode()
        result = 31 * result + needHighLightLayout.hashCode()
        result = 31 * result + needHighLightIcon.hashCode()
        result = 31 * result + needHighLightName.hashCode()
        result = 31 * result + (highLightView?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HighLightViewInfo(position=$position, data=$data, loadResource=$loadResource, errorResId=$errorResId, needHighLightLayout=$needHighLightLayout, needHighLightIcon=$needHighLightIcon, needHighLightName=$needHighLightName, highLightView=$highLightView)"
    }
}
