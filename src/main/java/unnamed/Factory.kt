/*
 * A contract for building a BaseModel subtype from creation parameters.
 */
package unnamed

interface Factory<T : BaseModel> {
    fun create(params: CreateParams): T
}
