/*
 * Holds the SQL statement that builds the information-flow database's "history" table in one step,
 * with its full column set. The class has only this constant and cannot be instantiated.
 */
package com.huawei.intelligent.component.contentservice;

/**
 * The information-flow database's table "history": the older browsing-history table (before the En tables), with every column that the
 * upgrade steps up to version 17 add (a fresh install runs only this statement).
 */
public final class HistorySchema {
    /**
     * IF NOT EXISTS turns the statement into a no-op when the table already exists, so it never
     * adds columns to an existing table. Rows inserted without origin, deleted, visible,
     * strategyId or requestId get 0, 0, 1 and empty text.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS history ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "newsID TEXT, "
            + "newsTitle TEXT, "
            + "newsSubtitle TEXT, "
            + "newsDigest TEXT, "
            + "newsUrl TEXT, "
            + "template INTEGER, "
            + "newsType INTEGER, "
            + "pic1 TEXT, "
            + "pic2 TEXT, "
            + "pic3 TEXT, "
            + "source TEXT, "
            + "tag TEXT, "
            + "cpId TEXT, "
            + "recReasion TEXT, "
            + "unlikeReason TEXT, "
            + "clickTimes TEXT, "
            + "upTimes TEXT, "
            + "downTimes TEXT, "
            + "publishTime TEXT, "
            + "readFlag INTEGER, "
            + "pageIndex INTEGER, "
            + "channelID TEXT, "
            + "style_type INTEGER, "
            + "style_no INTEGER, "
            + "cpName TEXT, "
            + "category TEXT, "
            + "video_url TEXT, "
            + "video_duration INTEGER, "
            + "video_fileSize INTEGER, "
            + "stick_state INTEGER, "
            + "data1 TEXT, "
            + "data2 TEXT, "
            + "multiUrlDistribution TEXT, "
            + "origin INTEGER DEFAULT 0, "
            + "deleted INTEGER DEFAULT 0, "
            + "visible INTEGER DEFAULT 1, "
            + "strategyId TEXT DEFAULT '', "
            + "requestId TEXT DEFAULT '')";

    private HistorySchema() {
    }
}
