/*
 * Subclasses TypeToken with the fixed type argument String.
 */
package com.hihonor.intelligent.feature

import com.hihonor.servicecore.utils.TypeToken

class StringTypeToken : TypeToken<String>()
