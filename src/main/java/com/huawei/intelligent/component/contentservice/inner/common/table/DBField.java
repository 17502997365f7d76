package com.huawei.intelligent.component.contentservice.inner.common.table;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming the class, so these constants remain
 * reachable by name.
 */
@Keep
public final class DBField {
    /**
     * 主键id
     */
    public static final String ID = "Id";

    /**
     * Separate from ID: "_id" is the row-id column name that Android cursor adapters look for,
     * while ID is the table's own "Id" column.
     */
    public static final String COLUMN_ID = "_id";

    /**
     * 服务器id
     */
    public static final String SERVER_ID = "ServerId";

    /**
     * 网页页面标题
     */
    public static final String TITLE = "Title";

    /**
     * 缩略图
     */
    public static final String THUMBNAIL = "Thumbnail";

    /**
     * 页面内容摘要
     */
    public static final String EXCERPT = "Excerpt";

    /**
     * 网页url
     */
    public static final String PAGE_URL = "PageUrl";

    /**
     * 来源包名
     */
    public static final String PKG_NAME = "PkgName";

    /**
     * 来源
     */
    public static final String SOURCE = "Source";

    /**
     * 来源时间
     */
    public static final String SOURCE_TIME = "SourceTime";

    /**
     * 创建时间
     */
    public static final String CREATE_TIME = "Createdtime";

    /**
     * 同步次数
     */
    public static final String SYNC_COUNT = "SyncCount";

    public static final String COMEFROM = "ComeFrom";

    /**
     * 是否上传
     */
    public static final String IS_UPLOAD = "IsUpload";

    /**
     * 是否删除
     */
    public static final String DELETED = "Deleted";

    /**
     * 摘要
     */
    public static final String HTML_DIGEST = "HtmlDigest";

    /**
     * 文件地址
     */
    public static final String HTML_PATH = "HtmlPath";

    /**
     * 是否下载
     */
    public static final String IS_DOWNLOAD = "IsDownload";

    /**
     * 是否加载过
     */
    public static final String IS_LOADED = "IsLoaded";

    /**
     * mht地址
     */
    public static final String MHT_URL = "MhtUtl";

    /**
     * 缩略图url
     */
    public static final String THUMBNAIL_URL = "ThumbnailUrl";

    /**
     * 参数
     */
    public static final String PARAMS = "Params";

    /**
     * mht是否有标题
     */
    public static final String ISMHTHASTITLE = "IsMhtHastitle";

    /**
     * 唯一标识
     */
    public static final String UNIQUEFLAG = "UniqueFlag";

    /**
     * 是否加载网络图片
     */
    public static final String ISIMGLOADED = "IsImgLoaded";

    /**
     * 本地化url
     */
    public static final String LOCAL_URL = "LocalUrl";

    /**
     * 扩展字段
     */
    public static final String EXTRA = "Extra";

    /**
     * digest table
     */
    public static final String DIGEST_TABLE_WEBSITE = "digest";

    /**
     * scheme
     */
    public static final String SCHEME = "content://";
}
