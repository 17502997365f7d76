/*
 * Names the lists to query and defines the two list type names, History and Favorite, that its
 * static checks compare against.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class PcQueryInfo {



    public static final String HISTORY = "History";

    public static final String FAVORITE = "Favorite";

    public PcQueryInfo(List<String> listNames) {
        this.listNames = listNames;
    }

    public List<String> listNames;



    /**
     * Calls equals on the constant, so a null listType gives false instead of throwing;
     * isMyFavorite works the same way.
     */
    public static boolean isHistory(String listType) {
        return HISTORY.equals(listType);
    }

    public static boolean isMyFavorite(String listType) {
        return FAVORITE.equals(listType);
    }

    public List<String> getListNames() {
        return listNames;
    }

    public void setListNames(List<String> listNames) {
        this.listNames = listNames;
    }
}
