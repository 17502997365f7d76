package unnamed

/** A feed card's view holder, as the cover and ad holders extend it: [NormalViewHolder]. */
typealias BaseCardViewHolder2<V> = NormalViewHolder<V>
