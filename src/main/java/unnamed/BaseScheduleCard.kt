/*
 * Abstract card type that adds nothing of its own to CompositeBaseHolder.
 */
package unnamed

abstract class BaseScheduleCard :
    CompositeBaseHolder()
