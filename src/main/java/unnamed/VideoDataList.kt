/*
 * Serializable wrapper for a VideoItem list; serializing it also requires serializable items.
 */
package unnamed

import java.io.Serializable

data class VideoDataList(val list: List<VideoItem>) : Serializable
