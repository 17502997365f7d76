package com.hihonor.intelligent.feature.cardshelf.data

import unnamed.DI

/**
 * The module body is empty, so it contributes no bindings.
 */
val dataModule = DI.Module("CardShelfDataModule") {
}
