/*
 * Mirrors a nested hot-search response: a code and description wrap a data object whose list holds
 * result groups. Each group has its own link URLs, package names, return code and hot search
 * words, and Lombok generates accessors on all three classes.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HotSearchResult {
    public String code;

    public DataBean data;

    public String desc;

    @Getter
    @Setter
    public static class DataBean {
        public List<HotSearchResBean> hotSearchRes;

        @Getter
        @Setter
        public static class HotSearchResBean {
            public String appMoreLinkUrl;

            public String appMoreLinkUrl2;

            public String cpFlag;

            public List<HotSearchWord> hotSearchWords;

            public String packageName;

            public String packageName2;

            public String rpkMoreLinkUrl;

            public int rtnCode;

            public String rtnDesc;

            public String webMoreLinkUrl;

            /**
             * Takes a boxed Integer, so a null argument throws NullPointerException when it is
             * unboxed into the int field.
             */
            public void setRtnCode(Integer rtnCode) {
                this.rtnCode = rtnCode;
            }
        }
    }
}
