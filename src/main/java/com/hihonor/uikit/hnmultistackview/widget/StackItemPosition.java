/*
 * Pairs a stack item with its index in the stack list. The no-argument constructor leaves position
 * at -1 and the item null, so deleteStackItem checks getStackItem for null before using it.
 */
package com.hihonor.uikit.hnmultistackview.widget;

/**
 * 堆叠项及其在堆叠列表中的位置
 */
public class StackItemPosition {
    private int position = -1;

    private StackItem stackItem;

    public StackItemPosition() {
    }

    public StackItemPosition(int position, StackItem stackItem) {
        this.position = position;
        this.stackItem = stackItem;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public StackItem getStackItem() {
        return stackItem;
    }

    public void setStackItem(StackItem stackItem) {
        this.stackItem = stackItem;
    }
}
