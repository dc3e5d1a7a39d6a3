/*
 * Retrofit declarations for the auth endpoints. Each one is a suspend POST whose reply is wrapped
 * in BaseResponse, with EmptyData where the reply carries no payload. The SMS endpoint is under
 * common/ rather than auth/, and logout sends no body.
 */
package com.solnevan.talent.domain.account.auth.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.account.auth.model.AuthBootstrapData
import com.solnevan.talent.domain.account.auth.model.LoginRequest
import com.solnevan.talent.domain.account.auth.model.LoginResult
import com.solnevan.talent.domain.account.auth.model.ResetPasswordRequest
import com.solnevan.talent.domain.account.auth.model.SendSmsRequest
import com.solnevan.talent.domain.account.auth.model.SetIdentityRequest
import com.solnevan.talent.domain.account.auth.model.SetIdentityResult

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("auth/bootstrap")
    suspend fun bootstrap(
        @Body body: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
    ): BaseResponse<AuthBootstrapData>

    @POST("auth/login")
    suspend fun login(
        @Body request: LoginRequest,
    ): BaseResponse<LoginResult>

    @POST("common/get-sms-code")
    suspend fun sendSmsCode(
        @Body request: SendSmsRequest,
    ): BaseResponse<EmptyData>

    @POST("auth/reset-password")
    suspend fun resetPassword(
        @Body request: ResetPasswordRequest,
    ): BaseResponse<EmptyData>

    @POST("auth/logout")
    suspend fun logout(): BaseResponse<EmptyData>

    @POST("auth/set-identity")
    suspend fun setIdentity(
        @Body request: SetIdentityRequest,
    ): BaseResponse<SetIdentityResult>
}
