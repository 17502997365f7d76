/*
 * Tracks two secure settings, child mode and parent control, through observers that are created
 * when the object is first used. It keeps a restricted flag that is true only while both settings
 * are at their open values. Each observer's change callback recomputes that flag from both
 * observers, so a change to either setting updates it.
 */
package unnamed

import android.content.ContentResolver

object ChildModeSettings {
    private var childModeSetting: SettingsSecureObserver2<Int>? = null
    private var parentControlSetting: SettingsSecureObserver2<Int>? = null
    /**
     * Stays null until an observer callback first runs, and isRestricted treats null as false.
     */
    private var restricted: Boolean? = null

    fun isRestricted(): Boolean = restricted == true

    /** Whether child mode is at its open value; [refresh] reads the setting again first. */
    fun isChildModeEnabled(refresh: Boolean = false): Boolean {
        if (refresh) childModeSetting?.onChange(true)
        return childModeSetting?.isAtOpenValue() == true
    }

    /** Whether parent control is at its open value; [refresh] reads the setting again first. */
    fun isParentControlEnabled(refresh: Boolean = false): Boolean {
        if (refresh) parentControlSetting?.onChange(true)
        return parentControlSetting?.isAtOpenValue() == true
    }

    /**
     * These never refresh; they return the last values the observers hold.
     */
    fun isChildModeOn(): Boolean = isChildModeEnabled()
    fun isParentModeOn(): Boolean = isParentControlEnabled()

    init {
        // Each field is assigned before register so that a callback fired during registration can
        // already read it. parentControlSetting is still null at that point, so restricted stays
        // false until the second observer reports.
        val childModeObserver = ChildModeObserver(AppContext.globalContext.contentResolver)
        childModeSetting = childModeObserver
        childModeObserver.register("childmode_status", 1, 0)

        val observer = ParentControlObserver(AppContext.globalContext.contentResolver)
        parentControlSetting = observer
        observer.register("parentcontrol_intelligent_restrict", 1, 0)
    }

    private class ChildModeObserver(resolver: ContentResolver) :
        SettingsSecureObserver2<Int>(resolver) {
        override fun onValueChanged(value: Boolean) {
            restricted =
                (childModeSetting?.isAtOpenValue() == true) &&
                        (parentControlSetting?.isAtOpenValue() == true)
        }
    }

    private class ParentControlObserver(resolver: ContentResolver) :
        SettingsSecureObserver2<Int>(resolver) {
        override fun onValueChanged(value: Boolean) {
            restricted =
                (childModeSetting?.isAtOpenValue() == true) &&
                        (parentControlSetting?.isAtOpenValue() == true)
        }
    }
}
