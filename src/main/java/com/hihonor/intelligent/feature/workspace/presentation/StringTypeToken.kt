/*
 * Concrete TypeToken subclass with String as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.TypeToken

internal class StringTypeToken : TypeToken<String>()
