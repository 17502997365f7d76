/*
 * Defines the builder block that pulls secondPageBindings into a DI module.
 */
package com.hihonor.intelligent.feature.secondpage

import org.kodein.di.DI
import unnamed.secondPageBindings

val DiModuleConfigurer: DI.Builder.() -> Unit = {
    import(secondPageBindings)
}
