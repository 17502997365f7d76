/*
 * Turns a list of links into a single Result. The JSON entry points parse a LinkInfo with Moshi
 * and pass its link list to a dispatcher. The dispatcher walks the links in order and asks a
 * component created for each link type to act on it. It returns the first success, or otherwise a
 * Result carrying an error code.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.LinkInfo
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils

object LinkHandler2 {

    fun handleLinkJson(ctx: Context, json: String): Result {
        val codeNoLinkFound = 20023
        val errorResult = Result(false, codeNoLinkFound)
        return try {
            val linkInfo = MoshiUtils.moshiBuild.adapter<LinkInfo>(LinkInfoTypeToken().type)
                .fromJson(json)
            val links = linkInfo?.linkList
            // A null list, from an absent field or a JSON null, gives the no-link-found result; an
            // empty list still goes to dispatch, which returns the same code.
            if (links != null) {
                dispatchLinks(ctx, links)
            } else {
                errorResult
            }
        } catch (e: Throwable) {
            // Catching Throwable turns malformed JSON, and any exception thrown while dispatching,
            // into the same error result.
            LogUtils.e(e)
            errorResult
        }
    }

    /**
     * Example: a link failing with code X followed by a typeless link returns 20017. A link whose
     * component or result is null leaves firstError unset. An empty list returns 20023.
     */
    fun dispatchLinks(ctx: Context, list: List<Link>): Result {
        val codeUnboundedLink = 20017
        var firstError: Result? = null
        list.forEach { link ->
            val linkType = link.linkType
            if (linkType == null) {
                // a link without a type replaces any earlier result
                firstError = Result(false, codeUnboundedLink)
            } else {
                val service = ComponentFactory4.createService(linkType)

                val res = service?.handleClick(ctx, link)
                if (res != null && res.isSuccess) return res
                // Only the first non-null handler failure is kept; later handler failures do not
                // overwrite it.
                if (firstError == null) firstError = res
            }
        }
        val codeNoLinkFound = 20023
        return firstError ?: Result(false, codeNoLinkFound)
    }

    fun dispatchLinksIndexed(ctx: Context, list: List<Link>): Result {
        val codeUnboundedLink = 20017
        var firstError: Result? = null
        list.forEachIndexed { index, link ->
            val linkType = link.linkType
            if (linkType == null) {
                // a link without a type replaces any earlier result
                firstError = Result(false, codeUnboundedLink)
            } else {
                val client = ComponentFactory4.createClient(linkType)

                val result = client?.resolveLink(ctx, link)
                if (result != null && result.isSuccess) {
                    // The successful result is stamped with the position and link that produced
                    // it, so the caller can tell which entry was used.
                    result.index = index
                    result.link = link
                    return result
                } else if (firstError == null) {
                    firstError = result
                }
            }
        }
        val codeNoLinkFound = 20023
        return firstError ?: Result(false, codeNoLinkFound)
    }

    /**
     * Same flow as handleLinkJson, but parses through the alternate type token and dispatches with
     * the indexed variant.
     */
    fun handleLinkJsonIndexed(ctx: Context, json: String): Result {
        val codeNoLinkFound = 20023
        val errorResult = Result(false, codeNoLinkFound)
        return try {
            val linkInfo = MoshiUtils.moshiBuild.adapter<LinkInfo>(LinkInfoTypeTokenAlt().type)
                .fromJson(json)
            val links = linkInfo?.linkList
            if (links != null) {
                dispatchLinksIndexed(ctx, links)
            } else {
                errorResult
            }
        } catch (e: Throwable) {
            LogUtils.e(e)
            errorResult
        }
    }
}
