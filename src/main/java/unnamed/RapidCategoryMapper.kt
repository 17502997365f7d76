package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.AbTestExpRuleJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidCategoryJson
import com.hihonor.intelligent.feature.fastapp.domain.model.AbTestExpRule
import com.hihonor.intelligent.feature.fastapp.domain.model.ExpConf
import com.hihonor.intelligent.feature.fastapp.domain.model.PolicyExp
import com.hihonor.intelligent.feature.fastapp.domain.model.RapidCategory
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack

/** The quick-app A/B rule of the rapid list as the domain rule. */
fun AbTestExpRuleJson.toAbTestExpRule(): AbTestExpRule = AbTestExpRule(
    expGroupId,
    policy?.let { p ->
        PolicyExp(p.expConfCode, p.expConfName, p.expConfValues?.map { ExpConf(it.serviceType, it.maxNum, it.desc, it.extInfo) })
    }
)

/**
 * The rapid list of the cloud as the domain category; each list keeps the channel that the local
 * tables store it under (cold "6", recommend "2", DIY "1", CTR "3", recommend position "11").
 */
fun RapidCategoryJson.toRapidCategory(timeRecord: TimeRecordForFastTrack?): RapidCategory = RapidCategory(
    coldServices?.map { it.toFastApp("6", timeRecord) },
    recommendServices?.map { it.toFastApp("2", timeRecord) },
    diyServices?.map { it.toFastApp("1", timeRecord) },
    ctrAlgorithmServices?.map { it.toFastApp("3", timeRecord) },
    operationRecommendPos?.map { it.toFastApp("11", timeRecord) },
    switchState,
    abtestExpRule?.toAbTestExpRule()
)
