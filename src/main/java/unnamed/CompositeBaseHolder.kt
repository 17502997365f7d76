/*
 * Abstract holder that inherits BaseHolder and implements ScheduleState without adding any
 * members.
 */
package unnamed

abstract class CompositeBaseHolder : BaseHolder(), ScheduleState {
    
}
