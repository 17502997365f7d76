/*
 * Subclasses TypeToken with String, the same argument as StringTypeToken.
 */
package com.hihonor.intelligent.feature

import com.hihonor.servicecore.utils.TypeToken

class StringValueTypeToken : TypeToken<String>()
