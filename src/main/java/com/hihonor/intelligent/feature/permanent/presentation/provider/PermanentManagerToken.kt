package com.hihonor.intelligent.feature.permanent.presentation.provider

import com.hihonor.intelligent.contract.permanent.IPermanentManager

import recall.oe5

// IPermanentManager的TypeToken
class PermanentManagerToken : oe5<IPermanentManager>()
