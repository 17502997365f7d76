/*
 * Fixes the type argument String? in a concrete TypeToken subclass.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.servicecore.utils.TypeToken

internal class StringTypeToken : TypeToken<String?>()
