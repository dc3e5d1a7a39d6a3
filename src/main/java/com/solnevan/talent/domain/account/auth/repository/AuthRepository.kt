/*
 * Repository contract for authentication. Every call returns ApiResult (Success, Error or
 * Exception) except WeChat login, which returns its own WechatLoginOutcome. Password, SMS and
 * one-click login each yield a LoginResult, the type that IdentityGateResolver.resolveAfterLogin
 * takes to choose a route.
 */
package com.solnevan.talent.domain.account.auth.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.account.auth.model.AuthBootstrapData
import com.solnevan.talent.domain.account.auth.model.LoginResult
import com.solnevan.talent.domain.account.auth.model.SetIdentityResult
import com.solnevan.talent.domain.account.auth.model.WechatLoginOutcome

interface AuthRepository {
    suspend fun bootstrap(): ApiResult<AuthBootstrapData>

    suspend fun loginWithPassword(
        mobile: String,
        password: String,
    ): ApiResult<LoginResult>

    suspend fun loginWithSms(
        mobile: String,
        code: String,
        wechatRedisKey: String = "",
    ): ApiResult<LoginResult>

    suspend fun loginWithWechat(wechatCode: String): WechatLoginOutcome

    suspend fun loginWithOneClick(oneclickToken: String): ApiResult<LoginResult>

    /**
     * Callers that omit smsScene request the code for the login scene.
     */
    suspend fun sendSmsCode(
        mobile: String,
        smsScene: String = "login",
    ): ApiResult<EmptyData>

    suspend fun resetPassword(
        mobile: String,
        smsCode: String,
        newPassword: String,
        confirmPassword: String,
    ): ApiResult<EmptyData>

    suspend fun logout(): ApiResult<EmptyData>

    suspend fun setIdentity(roleType: String): ApiResult<SetIdentityResult>
}
