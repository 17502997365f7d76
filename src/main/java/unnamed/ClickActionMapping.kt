/*
 * Copies the five action fields of a ClickAction2 into a new ClickActionJson with matching names.
 */
package unnamed

import com.hihonor.express.utils.click.ClickActionJson

internal fun ClickAction2.toClickActionJson(): ClickActionJson =
    ClickActionJson(
        actionType = actionType,
        deeplink = deeplink,
        pkgName = pkgName,
        appName = appName,
        sdkAction = sdkAction,
    )
