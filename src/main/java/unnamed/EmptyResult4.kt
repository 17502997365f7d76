/*
 * A concrete subclass of TypeToken2 fixed to Any?, with no members.
 */
package unnamed

public class EmptyResult4 : TypeToken2<Any?>(){
}
