package unnamed

import org.kodein.di.DI

/** The card shelf's presentation module: its pieces are reached through CardShelfModule2, so it binds nothing. */
val cardShelfFeatureModule: DI.Module = DI.Module("CardShelfFeatureModule") { }
