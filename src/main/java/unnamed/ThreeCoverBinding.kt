package unnamed

/** The three-cover card's binding under the name that ThreeCoverViewHolder and the channel adapter use. */
typealias ThreeCoverBinding = ItemThreeCoverBinding
