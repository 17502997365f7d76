/*
 * Kodein type token carrying ISlideStateDispatcher, for binding or lookup by generic type.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.factory

import org.kodein.type.TypeReference

import com.hihonor.intelligent.contract.base.ISlideStateDispatcher

class SlideStateDispatcherTypeToken : TypeReference<ISlideStateDispatcher>()
