/*
 * Subclasses TypeToken with the fixed type argument Boolean.
 */
package com.hihonor.intelligent.feature

import com.hihonor.servicecore.utils.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
