/*
 * Kodein type token carrying IPermanentManager, for binding or lookup by generic type.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.factory

import com.hihonor.intelligent.contract.permanent.IPermanentManager

import org.kodein.type.TypeReference

class PermanentManagerTypeToken : TypeReference<IPermanentManager>()
