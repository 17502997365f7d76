/*
 * Turns a ReceiveChannel into a ChannelFlow. While capacity is still -3, collect and produceIn
 * read the channel directly. Copies made by create can carry any other capacity, and those defer
 * to the ChannelFlow superclass. When consume is true, a consumed flag allows only one collection
 * or produceIn call on this instance.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelAsFlow<T>(
   private val channel: ReceiveChannel<T>,
   private val consume: Boolean,
   context: CoroutineContext = EmptyCoroutineContext,
   capacity: Int = -3,
   onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
   /**
    * Must stay a volatile Int named "consumed", because CONSUMED_UPDATER looks it up by that name
    * through reflection. Renaming or retyping it fails when the companion is initialised.
    */
   @Volatile
   private var consumed: Int

   init {
      this.consumed = 0
   }

   override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> {
      return ChannelAsFlow(this.channel, this.consume, context, capacity, onBufferOverflow)
   }

   private fun markConsumed() {
      if (this.consume) {
         // getAndSet swaps 0 for 1 atomically, so of two racing callers only the one that saw 0
         // goes on and the other throws.
         val alreadyConsumed = CONSUMED_UPDATER.getAndSet(this, 1) != 0
         if (alreadyConsumed) {
            throw IllegalStateException("ReceiveChannel.consumeAsFlow can be collected just once")
         }
      }
   }

   override suspend fun collectTo(scope: ProducerScope<T>) {
      emitAllImpl(ProducerCoroutine(scope), this.channel, this.consume)
   }

   override suspend fun collect(collector: FlowCollector<T>) {
      if (this.capacity == -3) {
         this.markConsumed()
         emitAllImpl(collector, this.channel, this.consume)
      } else {
         super.collect(collector)
      }
   }

   /**
    * Consumption is marked before the path is chosen, so the superclass route also counts as the
    * single allowed use.
    */
   override fun produceIn(scope: CoroutineScope): ReceiveChannel<T> {
      this.markConsumed()
      return if (this.capacity == -3) {
         this.channel
      } else {
         super.produceIn(scope)
      }
   }

   override fun additionalToStringProps(): String {
      return "channel=${this.channel}"
   }

   companion object {
      private val CONSUMED_UPDATER: AtomicIntegerFieldUpdater<ChannelAsFlow<*>> = AtomicIntegerFieldUpdater.newUpdater(
         ChannelAsFlow::class.java, "consumed"
      )
   }
}
