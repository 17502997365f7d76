package com.hihonor.uikit.hnmultistackview.widget;

/**
 * An indicator of the app's own that HnMultiStackView drives in place of its built-in one: dot
 * count, selected page, and showing or hiding.
 */
public interface HnCustomizeIndicatorInterface {
    void setIndicatorDotsCount(int count);

    void setSelectedPage(int position);

    void appear();

    void disappear();
}
