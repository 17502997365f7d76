package com.hihonor.shortplay.account;

import androidx.annotation.Keep;

import com.hihonor.shortplay.net.response.LoginResponse;

import retrofit2.Response;

/**
 * 登陆状态类
 */
@Keep
public interface IBaseListener {

    /**
     *  成功之后返回结果
     *
     * @param loginResponse 客户端登陆相关数据
     */
    void success(LoginResponse loginResponse);

    /**
     *  失败之后返回错误码
     *
     * @param response 返回错误信息
     */
    void error(Response response);
}
