/*
 * Reports the supported page-slide animation level and type by asking a replaceable delegate. Each
 * answer is stored, so a null delegate yields the last known value, which starts at level 2 and
 * type 0.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object PageSlideAnimUtil2 : AnimConfigSource {
    private var animLevel = 2
    private var animType = 0

    var delegate: AnimConfigSource? = PageSlideAnimUtil


    override fun getSupportAnimLevel(): Int {
        animLevel = delegate?.getSupportAnimLevel() ?: animLevel
        Logger.d("PageSlideAnimUtil supportAnimLevel level=$animLevel")
        return animLevel
    }


    override fun getSupportAnimType(): Int {
        animType = delegate?.getSupportAnimType() ?: animType
        Logger.d("PageSlideAnimUtil supportAnimType type=$animType")
        return animType
    }
}
