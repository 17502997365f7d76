package com.hihonor.intelligent.feature.person.presentation

import com.hihonor.intelligent.contract.fastserviceapp.FastAppActionJson
import com.hihonor.servicecore.utils.TypeToken

/**
 * 快应用actionlist反序列化使用
 */
class FastAppActionListToken : TypeToken<List<FastAppActionJson>>()
