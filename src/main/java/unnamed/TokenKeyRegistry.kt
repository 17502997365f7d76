package unnamed

/** The token stores by name and their MMKV file, under the name that DeviceToken and AccountToken use. */
typealias TokenKeyRegistry = AuthTokenStore
