/*
 * Wraps an ItemBigCardSkeletonBinding in a holder by passing it to BindingViewHolder4.
 */
package unnamed

class ScheduleItemViewHolder(
    binding: ItemBigCardSkeletonBinding
) : BindingViewHolder4<ItemBigCardSkeletonBinding>(binding)
