/*
 * A TypeToken subclass that fixes the type argument to String.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.TypeToken

internal class StringTypeToken : TypeToken<String>()
