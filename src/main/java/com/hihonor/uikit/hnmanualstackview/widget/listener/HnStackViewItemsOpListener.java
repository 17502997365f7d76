/*
 * Declares callbacks for card changes: quitting an update, active deletion of one stack item, and
 * updates that add or delete cards.
 */
package com.hihonor.uikit.hnmanualstackview.widget.listener;

import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;

/**
 * 手动叠加卡片增删更新的监听接口
 */
public interface HnStackViewItemsOpListener {
    void onCardQuitUpdate();

    void onCardViewActiveDeleted(HnStackItem stackItem);

    void onCardViewUpdateAdded();

    void onCardViewUpdateDeleted();
}
