/*
 * Turns the container items of a motion photo into the byte ranges of its still image and its
 * video. getMotionPhotoMetadata walks the items from last to first. For each item after the first
 * it treats startTimeUs as a length, and for the first item it treats endTimeUs as a length,
 * measuring back from the end of the file. It returns MotionPhotoMetadata only when both a photo
 * range and a video range were found.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;

import java.util.List;

public final class MotionPhotoDescription {
    public final long photoPresentationTimeUs;
    public final List<ContainerItem> videoSegments;

    public static final class ContainerItem {
        public final String mimeType;
        public final String label;
        public final long startTimeUs;
        public final long endTimeUs;

        public ContainerItem(String mimeType, String label, long startTimeUs, long endTimeUs) {
            this.mimeType = mimeType;
            this.label = label;
            this.startTimeUs = startTimeUs;
            this.endTimeUs = endTimeUs;
        }
    }

    public MotionPhotoDescription(long photoPresentationTimeUs, List<ContainerItem> videoSegments) {
        this.photoPresentationTimeUs = photoPresentationTimeUs;
        this.videoSegments = videoSegments;
    }

    @Nullable
    public MotionPhotoMetadata getMotionPhotoMetadata(long motionPhotoLength) {
        // With fewer than two items there cannot be both a photo and a video, so no metadata is
        // produced.
        if (this.videoSegments.size() < 2) {
            return null;
        }
        long photoStartPosition = -1;
        long photoSize = -1;
        long videoStartPosition = -1;
        long videoSize = -1;
        boolean isVideo = false;
        // Items are walked from the last one backwards; each item ends where the following one starts.
        long itemStartOffset = motionPhotoLength;
        for (int index = this.videoSegments.size() - 1; index >= 0; index--) {
            ContainerItem containerItem = this.videoSegments.get(index);
            // The flag is ORed, so it stays set until a nonempty range uses it up; a zero-length
            // video item passes it on to the earlier item.
            isVideo = "video/mp4".equals(containerItem.mimeType) | isVideo;
            long itemEndOffset;
            // Example: length 1000, with items [image with endTimeUs 0, video/mp4 with startTimeUs
            // 300]. The video gets the range 700 to 1000, then the first item gets 0 to 700, which
            // gives photo start 0 and size 700, and video start 700 and size 300.
            if (index == 0) {
                itemEndOffset = itemStartOffset - containerItem.endTimeUs;
                itemStartOffset = 0;
            } else {
                itemEndOffset = itemStartOffset;
                itemStartOffset = itemStartOffset - containerItem.startTimeUs;
            }
            if (isVideo && itemStartOffset != itemEndOffset) {
                videoSize = itemEndOffset - itemStartOffset;
                videoStartPosition = itemStartOffset;
                isVideo = false;
            }
            if (index == 0) {
                photoStartPosition = itemStartOffset;
                photoSize = itemEndOffset;
            }
        }
        if (videoStartPosition != -1 && videoSize != -1 && photoStartPosition != -1 && photoSize != -1) {
            return new MotionPhotoMetadata(photoStartPosition, photoSize, this.photoPresentationTimeUs, videoStartPosition, videoSize);
        }
        return null;
    }
}
