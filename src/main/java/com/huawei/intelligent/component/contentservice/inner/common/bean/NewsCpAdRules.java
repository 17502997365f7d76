/*
 * Holds a content provider's ad rules: its id and name, its own ad rule, the platform ad rule, and
 * a source tag that ties the entry to a whitelist record. All values are strings with plain
 * accessors, and nothing is parsed or checked here.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * news CP广告规则
 */
public class NewsCpAdRules {

    /**
     * cp广告规则
     */
    public String cpAdRule;

    /**
     * cpId
     */
    public String cpId;

    /**
     * cp名
     */
    public String cpName;

    /**
     * 平台广告规则
     */
    public String huaweiAdRule;

    /**
     * 对应白名单表的source字段，标识白名单属性
     */
    public String strategyRefSource;

    public String getCpAdRule() {
        return cpAdRule;
    }

    public String getCpId() {
        return cpId;
    }

    public String getCpName() {
        return cpName;
    }

    public String getHuaweiAdRule() {
        return huaweiAdRule;
    }

    public String getStrategyRefSource() {
        return strategyRefSource;
    }

    public void setCpAdRule(final String cpAdRule) {
        this.cpAdRule = cpAdRule;
    }

    public void setCpId(final String cpId) {
        this.cpId = cpId;
    }

    public void setCpName(final String cpName) {
        this.cpName = cpName;
    }

    public void setHuaweiAdRule(final String huaweiAdRule) {
        this.huaweiAdRule = huaweiAdRule;
    }

    public void setStrategyRefSource(final String strategyRefSource) {
        this.strategyRefSource = strategyRefSource;
    }
}
