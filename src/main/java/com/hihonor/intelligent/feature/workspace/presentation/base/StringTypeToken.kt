/*
 * Subclassing TypeToken keeps String as the generic argument, which stays readable at runtime.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

class StringTypeToken : com.hihonor.servicecore.utils.TypeToken<String>()
