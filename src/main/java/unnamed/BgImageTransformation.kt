package unnamed

import com.bumptech.glide.load.resource.bitmap.FitCenter

/**
 * The festival card background's bitmap transformation: the picture scaled to fit within the
 * requested size, keeping its aspect ratio (Glide's FitCenter).
 */
typealias BgImageTransformation = FitCenter
