package com.hihonor.intelligent.feature.appupdate

import unnamed.IUpdateForOther
import org.kodein.type.TypeReference

// 用于获取IUpdateForOther的泛型类型
class CheckUpdateTypeToken : TypeReference<IUpdateForOther>() {
}
