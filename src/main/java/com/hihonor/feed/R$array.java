/*
 * Int identifiers for five array resources; each is only a handle, resolved through
 * Resources.getStringArray or obtainTypedArray.
 */
package com.hihonor.feed;

public final class R$array {
    public static final int dailynews_column = 1812070400;

    public static final int interest_tags_hot_code = 1812070401;

    public static final int interest_tags_hot_name = 1812070402;

    public static final int interest_tags_more_code = 1812070403;

    public static final int interest_tags_more_name = 1812070404;

    private R$array() {
    }
}
