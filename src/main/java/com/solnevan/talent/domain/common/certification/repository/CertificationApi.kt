/*
 * Declares Retrofit endpoints for an ID-card submission, a personal face init/verify pair and a
 * general face init/verify pair. Each is a suspend POST whose request body is a free-form map,
 * serialized as a JSON object. Each reply is a BaseResponse that carries the matching result
 * model.
 */
package com.solnevan.talent.domain.common.certification.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.common.certification.model.CommonFaceInitResult
import com.solnevan.talent.domain.common.certification.model.CommonFaceVerifyResult
import com.solnevan.talent.domain.common.certification.model.PersonalCertResult
import com.solnevan.talent.domain.common.certification.model.PersonalFaceInitResult
import com.solnevan.talent.domain.common.certification.model.PersonalFaceVerifyResult
import retrofit2.http.Body
import retrofit2.http.POST

interface CertificationApi {

    @POST("common/person/idcard-auth")
    suspend fun submitPersonalCert(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<PersonalCertResult>

    @POST("common/person/face-init")
    suspend fun initPersonalFaceVerify(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<PersonalFaceInitResult>

    @POST("common/person/face-verify")
    suspend fun completePersonalFaceVerify(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<PersonalFaceVerifyResult>

    @POST("common/face/init")
    suspend fun initCommonFaceVerify(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<CommonFaceInitResult>

    @POST("common/face/verify")
    suspend fun completeCommonFaceVerify(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<CommonFaceVerifyResult>
}
