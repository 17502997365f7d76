package com.hihonor.shortplay.adapter;

import com.hihonor.shortplay.common.bean.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The details page's list of episode pages, which its video list adapter shows: a change of the
 * list is told to the listener.
 */
public class ItemListHolder {
    public List<Item> items = new ArrayList<>();

    public ChangeListener changeListener;

    public interface ChangeListener {
        void onChanged();
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Starts a new list; the old one stays with whoever shares it.
     */
    public void reset() {
        items = new ArrayList<>();
    }

    public void setItems(List<Item> items) {
        this.items = items;
        notifyChanged();
    }

    public void updateList(List<Item> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyChanged();
    }

    public void clear() {
        items.clear();
        notifyChanged();
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }
}
