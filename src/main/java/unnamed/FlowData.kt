package unnamed

import com.huawei.intelligent.component.agcardservice.api.AGCardAppInfo

/** An AG card's app in the download status callbacks: the content service's [AGCardAppInfo]. */
typealias FlowData = AGCardAppInfo
