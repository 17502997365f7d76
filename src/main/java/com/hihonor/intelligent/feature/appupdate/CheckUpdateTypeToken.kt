package com.hihonor.intelligent.feature.appupdate

import unnamed.IUpdateForOther
import unnamed.TypeReference

// 用于获取IUpdateForOther的泛型类型
class CheckUpdateTypeToken : TypeReference<IUpdateForOther>() {
}
