/*
 * Declares, for Retrofit, the POST endpoints behind recruiter registration and employment
 * verification. These cover registration progress, company lists and choice, ID and license OCR,
 * license saving and analysis, assisted invites, colleague lists, submission and the final result.
 * Every method is a suspend function. Each method except getAvatarExamples sends its request
 * fields as one map in the body, so field names and value types are checked only by whoever builds
 * the map and by the server. Every reply arrives wrapped in BaseResponse, with the payload type
 * set per endpoint.
 */
package com.solnevan.talent.domain.recruiter.register.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.recruiter.register.model.AssistInviteResult
import com.solnevan.talent.domain.recruiter.register.model.AvatarExampleListResponse
import com.solnevan.talent.domain.recruiter.register.model.ColleagueListResult
import com.solnevan.talent.domain.recruiter.register.model.CompanyBasicSaveResult
import com.solnevan.talent.domain.recruiter.register.model.CompanySelectResult
import com.solnevan.talent.domain.recruiter.register.model.EmploymentTemplateResult
import com.solnevan.talent.domain.recruiter.register.model.IdcardOcrResult
import com.solnevan.talent.domain.recruiter.register.model.LicenseAnalyzeResult
import com.solnevan.talent.domain.recruiter.register.model.LicenseSaveResult
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyListResponse
import com.solnevan.talent.domain.recruiter.register.model.OcrLicenseResult
import com.solnevan.talent.domain.recruiter.register.model.ProfileSaveResult
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState
import com.solnevan.talent.domain.recruiter.register.model.RecruiterVerifyWorkflow
import com.solnevan.talent.domain.recruiter.register.model.VerifyLicenseCompanyChangeResult
import com.solnevan.talent.domain.recruiter.register.model.VerifyResultModel
import com.solnevan.talent.domain.recruiter.register.model.VerifySubmitResult

import retrofit2.http.Body
import retrofit2.http.POST

interface RecruiterRegisterApi {

    @POST("company/register-step")
    suspend fun getRegisterState(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<RecruiterRegisterState>

    /**
     * The empty-map default lets Kotlin callers omit the body. An empty map is then serialized as
     * the request body instead.
     */
    @POST("company/manage-list")
    suspend fun getCompanyManageList(@Body body: Map<String, @JvmSuppressWildcards Any> = emptyMap()): BaseResponse<ManageCompanyListResponse>

    @POST("common/ocr-idcard")
    suspend fun ocrIdcard(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<IdcardOcrResult>

    @POST("resume/avatar-store")
    suspend fun getAvatarExamples(): BaseResponse<AvatarExampleListResponse>

    @POST("recruiter/register/profile/save")
    suspend fun saveProfile(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ProfileSaveResult>

    /**
     * Map values are Any? here, so callers may put null entries in the body, unlike most
     * endpoints. How a null entry is written out depends on the converter.
     */
    @POST("recruiter/register/company/select")
    suspend fun selectCompany(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<CompanySelectResult>

    @POST("recruiter/register/company/basic/save")
    suspend fun saveCompanyBasic(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<CompanyBasicSaveResult>

    @POST("common/ocr-license")
    suspend fun ocrLicense(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<OcrLicenseResult>

    @POST("recruiter/verify/workflow")
    suspend fun getVerifyWorkflow(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<RecruiterVerifyWorkflow>

    /**
     * The payload is an untyped map rather than a model class. Callers must read keys and cast
     * values themselves, and a key the server did not send reads as null.
     */
    @POST("recruiter/verify/options")
    suspend fun getVerifyOptions(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * Returns the same RecruiterVerifyWorkflow type as getVerifyWorkflow, so callers can handle
     * the workflow from either call with one code path.
     */
    @POST("recruiter/verify/start")
    suspend fun startVerify(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<RecruiterVerifyWorkflow>

    @POST("recruiter/verify/license-save")
    suspend fun licenseSave(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<LicenseSaveResult>

    @POST("recruiter/verify/license-analyze")
    suspend fun licenseAnalyze(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<LicenseAnalyzeResult>

    @POST("recruiter/verify/assist/invite")
    suspend fun createAssistInvite(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<AssistInviteResult>

    /**
     * Shares VerifySubmitResult with submitVerify, so an assisted confirmation and a direct
     * submission yield the same result shape.
     */
    @POST("recruiter/verify/assist/confirm")
    suspend fun confirmAssistInvite(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<VerifySubmitResult>

    @POST("recruiter/verify/employment-template")
    suspend fun employmentTemplate(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmploymentTemplateResult>

    @POST("recruiter/verify/colleagues")
    suspend fun getColleagues(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ColleagueListResult>

    @POST("recruiter/verify/license-company-change")
    suspend fun confirmLicenseCompanyChange(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<VerifyLicenseCompanyChangeResult>

    @POST("recruiter/verify/submit")
    suspend fun submitVerify(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<VerifySubmitResult>

    /**
     * Like selectCompany, this endpoint's body map accepts null values.
     */
    @POST("common/verify-action-report")
    suspend fun reportVerifyAction(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("recruiter/verify/result")
    suspend fun getVerifyResult(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<VerifyResultModel>
}
