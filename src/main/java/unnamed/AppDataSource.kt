/*
 * Declares a data source that additionally hands out a FluentBuilder through getFlow.
 */
package unnamed

interface AppDataSource : BaseDataSource {

    fun getFlow(): FluentBuilder

}
