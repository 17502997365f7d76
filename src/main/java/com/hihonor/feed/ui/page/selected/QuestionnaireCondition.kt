/*
 * Defines two questionnaire trigger conditions that can be passed through an Android Parcel. Each
 * subclass sends its own constructor values to the shared base fields and adds one int of its own:
 * a count for video play or a reading progress for picture-and-text. Each subclass writes four
 * values and reads them back in the same order: slide index, its own int, content id, and the
 * delete flag as a byte.
 */
package com.hihonor.feed.ui.page.selected

import android.os.Parcel
import android.os.Parcelable

/**
 * slideIndex is a var, so it can change after construction, while the content id and delete flag
 * stay fixed.
 */
sealed class QuestionnaireCondition(
    var slideIndex: Int,
    val itemContentId: String,
    val isDeleteNeeded: Boolean
) : Parcelable {
    data class PlayVideo(
        private val slideNum: Int = -1,
        val count: Int,// counts
        private val contentId: String,
        private val needDelete: Boolean
    ) : QuestionnaireCondition(slideNum, contentId, needDelete) {
        /**
         * The read order must match writeToParcel exactly: slide, count, content id, delete flag.
         * If only one side changes, every later field is misread.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString().toString(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(slideNum)
            parcel.writeInt(count)
            parcel.writeString(contentId)
            // The boolean is stored as byte 1 or 0, and the reader treats any nonzero byte as
            // true.
            parcel.writeByte(if (needDelete) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so the platform can find the static CREATOR field when it
         * rebuilds a PlayVideo from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<PlayVideo> {
            override fun createFromParcel(parcel: Parcel): PlayVideo {
                return PlayVideo(parcel)
            }

            override fun newArray(size: Int): Array<PlayVideo?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ReadPicTxt(
        private val slideNum: Int = -1,
        val percent: Int,// 读图文进度
        private val contentId: String,
        private val needDelete: Boolean
    ) : QuestionnaireCondition(slideNum, contentId, needDelete) {
        /**
         * Reads the same layout as PlayVideo, with percent in place of count as the second int.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString().toString(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(slideNum)
            parcel.writeInt(percent)
            parcel.writeString(contentId)
            parcel.writeByte(if (needDelete) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReadPicTxt> {
            override fun createFromParcel(parcel: Parcel): ReadPicTxt {
                return ReadPicTxt(parcel)
            }

            override fun newArray(size: Int): Array<ReadPicTxt?> {
                return arrayOfNulls(size)
            }
        }
    }

}
