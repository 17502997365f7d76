/*
 * A separate TypeToken subclass that also captures String for type lookup at runtime.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

class StringTypeTokenAlt : com.hihonor.servicecore.utils.TypeToken<String>()
