/*
 * Exposes a component name, label resource and enabled flag, each nullable.
 */
package unnamed

import android.content.ComponentName

public interface ComponentProvider2 {
    public val enabled: Boolean?

    public val componentName: ComponentName?

    public val labelRes: Int?
}
