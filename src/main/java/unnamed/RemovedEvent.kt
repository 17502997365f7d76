/*
 * Event that carries a removed BaseTask and prints itself as Removed[task].
 */
package unnamed

class RemovedEvent(@FieldMarker val ref: BaseTask) {

    override fun toString(): String {
        return "Removed[" + this.ref + "]"
    }
}
