package unnamed

/** The big-cover card's binding under the names that the channel adapter (BigCoverBinding) and VideoItemViewHolder (VideoItemBinding) use. */
typealias BigCoverBinding = ItemBigCoverBinding

typealias VideoItemBinding = ItemBigCoverBinding
