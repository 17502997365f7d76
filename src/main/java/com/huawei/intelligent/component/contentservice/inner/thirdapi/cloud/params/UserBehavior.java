package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params;

/**
 * One user action (a click or an exposure) in the statistics that UserBehaviorParams collects.
 */
public class UserBehavior {
}
