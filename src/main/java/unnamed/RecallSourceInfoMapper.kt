package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.bean.RecallSourceInfo
import com.hihonor.intelligent.feature.fastserviceapp.bean.RecallSourceInfoJson

/**
 * Mapper function: convert RecallSourceInfoJson to RecallSourceInfo.
 * Maps values from the DTO and returns a domain-model instance.
 *
 * 映射函数：将 RecallSourceInfoJson 转换为 RecallSourceInfo。
 * 从DTO中取出字段值映射，并返回对应的实体领域模型对象。
 */
fun RecallSourceInfoJson.toRecallSourceInfo(): RecallSourceInfo {
    // recallSourceType passes through unchanged. hapSdkParams stays null when the JSON field is
    // null.
    return RecallSourceInfo(
        recallSourceType = this.recallSourceType,
        hapSdkParams = this.hapSdkParams?.toHapSdkParams()
    )
}
