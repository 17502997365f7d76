/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): the
 * app market's answer to a download task operation.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.response;

public class TaskOperationResponse {
}
