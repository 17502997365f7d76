/*
 * Holder for two ints, template and number, with getters and setters.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public class CardStyle {
    public int number;
    public int template;

    /**
     * Sets both fields to 0, the same values the int defaults would give.
     */
    public CardStyle() {
        this.template = 0;
        this.number = 0;
    }

    /**
     * Argument order is template first, then number, the reverse of the field declaration order.
     */
    public CardStyle(int template, int number) {
        this.template = template;
        this.number = number;
    }

    public int getNumber() {
        return this.number;
    }

    public int getTemplate() {
        return this.template;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTemplate(int template) {
        this.template = template;
    }
}
