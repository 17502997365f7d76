/*
 * Lookup contract for operation-slot text, URLs, resource objects, and values qualified by source.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource

// 运营位资源访问接口
interface OperationResourceProvider {
    fun getOperationText(key: String?): String?
    fun getOperationUrl(key: String?): String
    fun getOperationResource(key: String?): OperationResource?
    fun getOperationValue(source: Int, key: String): String
}
