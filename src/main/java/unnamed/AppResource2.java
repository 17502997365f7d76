package unnamed;

public interface AppResource2 {
    /**
     * Format is "package/class". DragController takes the segment after the first slash as the
     * class name.
     */
    String getComponentName();  //组件名称：包名/类名
    String appName();  //应用显示名称
    String packageName();  //应用包名
    long version();
    String getDisplayName();
    int getCategory();
    Integer getSortOrder();
    Integer getFolderId();  //文件夹id
    Integer getFolderIndex();  //文件夹内排列排序
    int getLaunchCount();  //启动次数
    long getLastUsedTime();  //最后一次使用时间
    /**
     * When drag parameters are built, 0 marks a non-user app and any other value a user app.
     */
    int appType();
    long getUpdateTime();
    int getType();
    String getIntentAction();
    String getClassName();  //获取类名
    String getIconUrl();  //获取icon 地址
    FieldSize getIcon();
    boolean isHidden();  //是否隐藏 true：隐藏；false：显示
    boolean isVisible();
    boolean isEnabled();
    int getPriority();
    String getDescription();
    long getInstallTimeMillis();  //应用安装时间
    AdBannerInfo getRecord();
    ScheduleData getExtra();
    boolean isFolder();  //是否是文件夹
    String formatLabel(boolean isFolder);  //名称格式化输出
    boolean isSameAs(AppResource2 appResource);
    boolean matchesFilter(int status, Integer folderId, Integer folderIndex);  //判断过滤条件是否匹配
    /**
     * The setters change this instance in place. Callers that must keep the original values should
     * use copy() first.
     */
    void setSortIndex(Integer sortIndex);
    void setFolderIndex(Integer folderIndex);
    void setFolderId(Integer folderId);
    void setCategory(int category);
    void setHidden(boolean hidden);
    void setVisible(boolean visible);
    void setInstallTimeMillis(long installTimeMillis);
    void setCreateTime(long createTime);
    void setUpdateTime(long updateTime);
    void setEnabled(boolean enabled);
    void setType(int type);
    void setLabel(String label);
    void setDescription(String description);
    void setLaunchCount(int launchCount);
    void setLastUsedTime(long lastUsedTime);
    void setRecord(AdBannerInfo record);
    void setExtra(ScheduleData extra);

    /**
     * The members below are the ones AppResource implements and the library's callers read (the
     * app under its other names, AppInfo among them).
     */
    String cacheKeyByUserId();
    void resetAppIconHashKey(String iconHashKey);
    String componentName();
    int getTypeCode();
    int getAppType();
    long getCreateTime();
    long getInstallTime();
    long getLastUpdatedTime();
    Integer getUserId();
    void setUserId(Integer userId);
    Integer getSortIndex();
    int getParentId();
    void setParentId(int parentId);
    String getLabel();
    String getSubtitle();
    boolean getHidden();
    Integer getFolderIdValue();
    void setFolderIdValue(Integer folderId);
    void setPriority(int priority);
    long getUsedTimeMillis();
    void setUsedTimeMillis(long usedTimeMillis);
    int getClassNameValue();
    boolean isSameApp(AppResource2 other);

    AppResource2 copy();
}
