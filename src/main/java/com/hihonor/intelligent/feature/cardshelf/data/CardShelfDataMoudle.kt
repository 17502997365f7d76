/*
 * Declares a Kodein DI module named CardShelfDataModule with no bindings.
 */
package com.hihonor.intelligent.feature.cardshelf.data

import org.kodein.di.DI

val dataModule = DI.Module("CardShelfDataModule") {
}
