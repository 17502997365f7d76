/*
 * A Parcelable that holds one int: the anchor position saved by SlideSnapRecycleView.
 * writeToParcel writes that int, and the Parcel constructor reads it back in the same order.
 * CREATOR uses that constructor to rebuild the state when the view hierarchy is restored.
 */
package com.hihonor.express.presentation.ui.view.recycleview

import android.os.Parcel
import android.os.Parcelable

class SlideSnapRecycleViewSaveState() : Parcelable {
    var position: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
    }

    override fun toString(): String {
        return position.toString()
    }

    /**
     * It must read exactly what writeToParcel wrote, in the same order, so any new field has to be
     * added in both places.
     */
    constructor(inP: Parcel) : this() {
        position = inP.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SlideSnapRecycleViewSaveState> = object : Parcelable.Creator<SlideSnapRecycleViewSaveState> {
            override fun createFromParcel(inP: Parcel): SlideSnapRecycleViewSaveState {
                return SlideSnapRecycleViewSaveState(inP)
            }

            override fun newArray(size: Int): Array<SlideSnapRecycleViewSaveState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
