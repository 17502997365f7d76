/*
 * Fixes Long as the type argument of TypeToken3 in a named subclass.
 */
package com.hihonor.hos.api.global

import unnamed.TypeToken3

internal class LongTypeToken : TypeToken3<Long>()
