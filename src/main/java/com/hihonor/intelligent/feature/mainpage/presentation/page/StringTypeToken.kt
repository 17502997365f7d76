/*
 * Subclass of TypeToken<String> that fixes String as its type argument.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import com.hihonor.servicecore.utils.TypeToken

internal class StringTypeToken : TypeToken<String>()
