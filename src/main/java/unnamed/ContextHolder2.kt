/*
 * Specialises ObjectHolderBase for Context values, adding no members.
 */
package unnamed

import android.content.Context

class ContextHolder2 : ObjectHolderBase<Context>()
