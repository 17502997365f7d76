package com.hihonor.shortplay.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 展示列表实体类
 */
@Keep
public class ShowContent implements Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8697626582401563790L;

    /**
     * 短剧ID
     */
    private String bookId;

    /**
     * 书名
     */
    private String bookName;

    /**
     * 标签
     */
    private String category;

    /**
     * 总集数
     */
    private String chapterCount;

    /**
     * 集数
     */
    private String order;

    /**
     * 获取短剧ID
     *
     * @return 短剧ID
     */
    public String getBookId() {
        // Every field has no initializer, so each getter returns null until its setter is called.
        return bookId;
    }

    /**
     * 获取书名
     *
     * @return 书名
     */
    public String getBookName() {
        return bookName;
    }

    /**
     * 获取标签
     *
     * @return 标签
     */
    public String getCategory() {
        return category;
    }

    /**
     * 获取总集数
     *
     * @return 总集数
     */
    public String getChapterCount() {
        // The total episode count is kept as a string, not a number, so callers parse it
        // themselves and must allow for null or non-numeric text.
        return chapterCount;
    }

    /**
     * 获取集数
     *
     * @return 集数
     */
    public String getOrder() {
        // The episode number is a string like chapterCount, so ordering or arithmetic needs
        // parsing first.
        return order;
    }

    /**
     * 设置短剧ID
     *
     * @param bookId 短剧ID
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 设置短剧名称
     *
     * @param bookName 短剧名称
     */
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * 设置标签
     *
     * @param category 标签
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 设置总集数
     *
     * @param chapterCount 总集数
     */
    public void setChapterCount(String chapterCount) {
        this.chapterCount = chapterCount;
    }

    /**
     * 设置集数
     *
     * @param order 集数
     */
    public void setOrder(String order) {
        this.order = order;
    }
}
