/*
 * Builds a SkipUrl from a Links entry, using linkType to pick which of the four optional parameter
 * objects supplies the fields. The other three objects are ignored. Safe calls mean a missing
 * parameter object gives null fields instead of an exception.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

/**
 * Maps a link to a [SkipUrl] according to its linkType.
 */
fun Links.convertSkipUrl(): SkipUrl {
    // linkType is an Int?, so its string form is compared. For example, 2 becomes "2" and takes
    // the native branch. Null becomes "null" and, like 0 or 5, falls to the else branch, which
    // returns empty strings and a null seventh argument.
    return when (linkType.toString()) {
        "1" ->
            SkipUrl(
                linkType.toString(),
                h5Param?.appName,
                h5Param?.deepLink ?: null,
                "",
                "",
                "",
                null,
                "",
            )

        "2" ->
            SkipUrl(
                linkType.toString(),
                nativeParam?.appName,
                nativeParam?.deepLink,
                nativeParam?.minAndroidApiLevel,
                "",
                nativeParam?.minVersionCode,
                null,
                nativeParam?.pkgName ?: null,
            )

        "3" ->
            SkipUrl(
                linkType.toString(),
                quickAppParam?.appName,
                quickAppParam?.deepLink,
                "",
                quickAppParam?.minPlatformVersion,
                quickAppParam?.minVersionCode,
                null,
                quickAppParam?.pkgName ?: null,
            )

        "4" ->
            SkipUrl(
                linkType.toString(),
                "",
                "",
                "",
                "",
                sdkParam?.minVersionCode,
                sdkParam?.parameters,
                sdkParam?.pkgName ?: null,
            )

        else -> SkipUrl(
            "",
            "",
            "",
            "",
            "",
            "",
            null,
            "",
        )
    }
}
