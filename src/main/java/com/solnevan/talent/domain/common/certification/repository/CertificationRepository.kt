/*
 * Lists the certification operations as suspend functions that return ApiResult instead of a raw
 * BaseResponse. Callers pass typed arguments rather than request maps. Scene strings default to
 * "real_name" for the personal calls and to "common" for the general face initialization.
 */
package com.solnevan.talent.domain.common.certification.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.certification.model.CertStatus
import com.solnevan.talent.domain.common.certification.model.CommonFaceInitResult
import com.solnevan.talent.domain.common.certification.model.CommonFaceVerifyResult
import com.solnevan.talent.domain.common.certification.model.PersonalCertResult
import com.solnevan.talent.domain.common.certification.model.PersonalFaceInitResult
import com.solnevan.talent.domain.common.certification.model.PersonalFaceVerifyResult

/**
 * Kotlin does not let implementations redeclare the default values declared here, so any call made
 * through this interface that leaves out an argument gets these values.
 */
interface CertificationRepository {
    suspend fun getCertStatus(): ApiResult<CertStatus>
    /**
     * idcardImage defaults to an empty string and idcardImageMediaId to null, so a call may supply
     * only a name and an ID number.
     */
    suspend fun submitPersonalCert(
        realName: String,
        idNumber: String,
        idcardImage: String = "",
        certScene: String = "real_name",
        idcardImageMediaId: Long? = null,
    ): ApiResult<PersonalCertResult>
    /**
     * The result type is EmptyData, so a successful call carries no payload.
     */
    suspend fun submitCompanyCert(
        companyName: String,
        licenseNumber: String,
    ): ApiResult<EmptyData>

    /**
     * 个人刷脸认证初始化
     */
    suspend fun initPersonalFaceVerify(
        certScene: String = "real_name",
        metaInfo: String = "",
    ): ApiResult<PersonalFaceInitResult>

    /**
     * 个人刷脸认证完成
     */
    suspend fun completePersonalFaceVerify(
        certifyId: String,
        success: Boolean,
        certScene: String = "real_name",
    ): ApiResult<PersonalFaceVerifyResult>

    /**
     * 通用刷脸初始化
     */
    suspend fun initCommonFaceVerify(
        realName: String,
        idNumber: String,
        scene: String = "common",
        metaInfo: String = "",
    ): ApiResult<CommonFaceInitResult>

    /**
     * 通用刷脸完成
     */
    suspend fun completeCommonFaceVerify(
        certifyId: String,
        success: Boolean,
    ): ApiResult<CommonFaceVerifyResult>
}
