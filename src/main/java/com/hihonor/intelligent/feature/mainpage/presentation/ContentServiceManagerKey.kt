/*
 * Captures the full IContentServiceManager type as a Kodein TypeReference through subclassing,
 * keeping its generic type information.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.intelligent.contract.informationflow.IContentServiceManager
import org.kodein.type.TypeReference

internal class ContentServiceManagerKey : TypeReference<IContentServiceManager>()
