/*
 * Collects user behaviour records into one list to be sent as statistics parameters; the constants
 * give the card id and the click and exposure action codes. addAction and addActionList append to
 * the same list, which starts empty with an initial capacity of 16. getAction hands out that list
 * itself.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.UserBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户行为统计参数
 *
 */
public class UserBehaviorParams {

    /**
     * 卡片id「固定为:nps_statistics」
     */
    public static final String CARDID_STATISTICS = "nps_statistics";

    /**
     * 动作释义「1:点击」
     */
    public static final String ACTION_ITEM_CLICK = "1";

    /**
     * 动作释义「2:曝光」
     */
    public static final String ACTION_ITEM_EXPOSURE = "2";

    /**
     * 行为数据「list」
     */
    public List<UserBehavior> actionList = new ArrayList<>(16);

    /**
     * 新增一个行为数据
     *
     * @param behavior 行为数据
     */
    public void addAction(final UserBehavior behavior) {
        // Appends without checks, so null and duplicate entries are kept.
        actionList.add(behavior);
    }

    /**
     * 新增n个行为数据
     *
     * @param list 多个行为数据
     */
    public void addActionList(final List<UserBehavior> list) {
        // Appends the entries in the given order; a null list makes addAll throw
        // NullPointerException.
        actionList.addAll(list);
    }

    /**
     * getAction
     *
     * @return actionList
     */
    public List<UserBehavior> getAction() {
        // Returns the live list, not a copy, so changes made by callers change this object's data.
        return actionList;
    }
}
