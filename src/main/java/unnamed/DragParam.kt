/*
 * Holds drag details copied from a DragParamBuilder. Callers chain the builder's setters and call
 * build; the constructor reads each getter once, so changing the builder later does not change an
 * instance already built. dragSource is fixed in the builder and has no setter, so every instance
 * has the same source. Fields that were never set hold empty strings, not null, even though they
 * are typed nullable.
 */
package unnamed

class DragParam(builder: DragParamBuilder) {

  val dragSource: String = builder.getDragSource()

  val appOrShortcut: String? = builder.getAppOrShortcut()

  val userApp: String? = builder.getUserApp()

  val pkgName: String? = builder.getPkgName()

  val className: String? = builder.getClassName()

  val shortcutClassName: String? = builder.getShortcutClassName()

  val shortcutId: String? = builder.getShortcutId()

  /**
   * Lists every field on one line for logging, under the "DragParamBuilder" label.
   */
  override fun toString(): String {
    return "DragParamBuilder" + " dragSource=" + dragSource + " isAppOrShortcut=" + appOrShortcut +
      " isUserApp=" + userApp + " pkgName=" + pkgName + " className=" + className +
      " shortcutClassName=" + shortcutClassName + " shortcutId=" + shortcutId
  }

  class DragParamBuilder() {

    /**
     * No setter exists, so every DragParam built carries this value.
     */
    private val dragSource: String = "Application Library"

    /**
     * Defaults to an empty string; setters take non-null values, so through this class the field
     * is never null.
     */
    private var appOrShortcut: String? = ""

    private var userApp: String? = ""

    private var pkgName: String? = ""

    private var className: String? = ""

    private var shortcutClassName: String? = ""

    private var shortcutId: String? = ""

    /**
     * Can be called more than once; each call takes a separate snapshot of the current values.
     */
    fun build(): DragParam {
      return DragParam(this)
    }

    fun getDragSource(): String {
      return dragSource
    }

    fun getAppOrShortcut(): String? {
      return appOrShortcut
    }

    fun getUserApp(): String? {
      return userApp
    }

    fun getPkgName(): String? {
      return pkgName
    }

    fun getClassName(): String? {
      return className
    }

    fun getShortcutClassName(): String? {
      return shortcutClassName
    }

    fun getShortcutId(): String? {
      return shortcutId
    }

    /**
     * Returns the same builder so calls can be chained before build.
     */
    fun setAppOrShortcut(isAppOrShortcut: String): DragParamBuilder {
      this.appOrShortcut = isAppOrShortcut
      return this
    }

    fun setUserApp(isUserApp: String): DragParamBuilder {
      this.userApp = isUserApp
      return this
    }

    fun setPkgName(pkgName: String): DragParamBuilder {
      this.pkgName = pkgName
      return this
    }

    fun setClassName(className: String): DragParamBuilder {
      this.className = className
      return this
    }

    fun setShortcutClassName(shortcutClassName: String): DragParamBuilder {
      this.shortcutClassName = shortcutClassName
      return this
    }

    fun setShortcutId(shortcutId: String): DragParamBuilder {
      this.shortcutId = shortcutId
      return this
    }
  }
}
