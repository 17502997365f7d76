/*
 * Tree node whose children are the array elements, each wrapped by create with no name.
 */
package unnamed

class ArrayValueNode(name: Name?, val values: Array<Any>) :
    ArgumentValue(name, null), TreeNode {

    override fun getChildren(): List<ArgumentValue> {
        return values.map { create(it, null) }
    }

}
