/*
 * Task base whose subclasses handle a possibly null Throwable.
 */
package unnamed

abstract class ThrowableConsumer : BaseTask(), UnaryFunction<Throwable?, UnitObject> {
    abstract fun handle(cause: Throwable?)
}
