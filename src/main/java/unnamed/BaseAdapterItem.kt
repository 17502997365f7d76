/*
 * Adapter item wrapping optional data that stores its list position and list size, pushed in
 * through AdapterPositionHolder, to tell whether it is the first or last row.
 */
package unnamed

import androidx.databinding.BaseObservable

abstract class BaseAdapterItem<DATA : Any?>(
	val data: DATA? = null
) : BaseObservable(), AdapterPositionHolder {
	private var dataSize: Int = 0
	private var position: Int = 0
	
	val isLastLine: Boolean
		get() {
			val dataSize = getAdapterSize()
			// A size of 0 always gives false; with size 5 only position 4 is last.
			return dataSize > 0 && dataSize - 1 == position
		}
	
	override fun setAdapterPosition(position: Int) {
		this.position = position
	}
	
	override fun setAdapterSize(dataSize: Int) {
		this.dataSize = dataSize
	}
	
	open fun getAdapterPosition(): Int = position
	
	open fun getAdapterSize(): Int = dataSize
	
	fun isFirstLine(): Boolean = getAdapterPosition() == 0
}
