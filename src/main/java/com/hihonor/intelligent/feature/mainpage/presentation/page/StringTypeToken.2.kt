/*
 * Fixes TypeToken's type argument to nullable String in a named subclass.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import com.hihonor.servicecore.utils.TypeToken

class StringTypeToken : TypeToken<String?>()
