/*
 * Captures the Int? type so DelayGcConfigReader can build a Moshi adapter for nullable integers.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

class IntegerTypeToken : com.hihonor.servicecore.utils.TypeToken<Int?>()
