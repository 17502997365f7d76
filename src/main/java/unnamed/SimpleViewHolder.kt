package unnamed

/** The memory head adapter's holder: the first commit's empty holder, PlaceholderViewHolder. */
typealias SimpleViewHolder = PlaceholderViewHolder
