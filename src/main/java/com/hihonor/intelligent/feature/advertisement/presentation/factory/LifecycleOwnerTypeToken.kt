/*
 * Kodein type token carrying LifecycleOwner for generic binding or lookup.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.factory

import androidx.lifecycle.LifecycleOwner

import org.kodein.type.TypeReference

class LifecycleOwnerTypeToken : TypeReference<LifecycleOwner>()
