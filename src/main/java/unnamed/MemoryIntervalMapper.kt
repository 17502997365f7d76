/*
 * Converts a MemoryIntervalJson into a MemoryInterval by copying memory, min and max.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.config.MemoryIntervalJson

fun MemoryIntervalJson.toMemoryInterval(): MemoryInterval =
    MemoryInterval(memory = this.memory, min = this.min, max = this.max)
