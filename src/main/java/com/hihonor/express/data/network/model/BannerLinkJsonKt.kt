/*
 * Turns a BannerLinkJson into a ClickAction2: linkType "2" also passes pkgName, "3" stays "3", and
 * any other value, including null, becomes "1".
 */
@file:JvmName("BannerLinkJsonKt")

package com.hihonor.express.data.network.model

import unnamed.ClickAction2

fun BannerLinkJson.toClickAction(): ClickAction2 = when (linkType) {
    "2" -> {
        ClickAction2("2", link, pkgName)
    }
    "3" -> {
        ClickAction2("3", link)
    }
    else -> {
        ClickAction2("1", link)
    }
}
