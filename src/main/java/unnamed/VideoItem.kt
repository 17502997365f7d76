/*
 * Serializable data-binding model for a video: title, vid, video URL and cover URL, each
 * overridable.
 */
package unnamed

import androidx.databinding.BaseObservable
import java.io.Serializable

open class VideoItem(
    open val title: String,
    open val vid: String,
    open val videoUrl: String,
    open val coverUrl: String
) : BaseObservable(), Serializable
