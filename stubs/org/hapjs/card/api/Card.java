/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): a card the engine renders, as the app drives it.
 */
package org.hapjs.card.api;

import android.view.View;

public interface Card {
    boolean applyEditInfos(String editInfos, String extra);

    void changeVisibilityManually(boolean visible);

    void destroy();

    void fold(boolean fold);

    String getEditableInfos();

    String getJsThreadId();

    String getUri();

    View getView();

    boolean isDestroyed();

    boolean isEditable();

    void load();

    void load(String uri);

    void load(String uri, String data);

    void onCardScrollChanged(int scrollX, int scrollY);

    void onHide();

    void onShow();

    void refreshStyles();

    void reload();

    void reloadCurrentPage();

    void sendMessage(int code, String data);

    void setAutoDestroy(boolean autoDestroy);

    void setCardListener(ICardListener listener);

    void setLifecycleCallback(CardLifecycleCallback callback);

    void setMessageCallback(CardMessageCallback callback);

    void setPackageListener(PackageListener listener);

    void setRenderListener(IRenderListener listener);

    void setVisible(boolean visible);

    boolean startEditActivity(String uri, String data);

    void updateAutoScrollConfig(int config);

    boolean updateElementEditValue(String value);
}
