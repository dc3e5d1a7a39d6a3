/*
 * Declares the recruiter registration and verification operations in typed form: ids, names, codes
 * and MediaReference images as parameters, with each outcome wrapped in ApiResult.
 * RecruiterRegisterApi, by contrast, carries requests as untyped maps and replies inside
 * BaseResponse. The methods follow the registration flow, from progress and company lists, through
 * profile and company setup, license OCR and analysis, assisted invites and colleague lists, to
 * verification submission, action reporting and the final result. All methods are suspend
 * functions, so they must be called from a coroutine.
 */
package com.solnevan.talent.domain.recruiter.register.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.media.MediaReference
import com.solnevan.talent.domain.common.model.CompanySearchItem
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

/**
 * Default argument values declared here bind every caller, and a Kotlin override cannot redeclare
 * them. Changing a default therefore changes it for all implementations at once.
 */
interface RecruiterRegisterRepository {
    /**
     * companyId defaults to 0 here and in getVerifyWorkflow, which also defaults verifyType to 0.
     */
    suspend fun getRegisterState(companyId: Int = 0): ApiResult<RecruiterRegisterState>
    suspend fun getCompanyManageList(): ApiResult<ManageCompanyListResponse>

    suspend fun ocrIdcard(image: MediaReference): ApiResult<IdcardOcrResult>
    suspend fun getAvatarExamples(): ApiResult<AvatarExampleListResponse>
    suspend fun saveProfile(realName: String, avatar: MediaReference, identity: String, draft: Boolean = false): ApiResult<ProfileSaveResult>

    suspend fun searchCompany(keyword: String): ApiResult<List<CompanySearchItem>>
    /**
     * All three company identifiers are nullable, so a caller may pass any subset of them.
     * switchLogin defaults to false.
     */
    suspend fun selectCompany(companyId: Int?, companyName: String?, creditCode: String?, switchLogin: Boolean = false): ApiResult<CompanySelectResult>
    suspend fun saveCompanyBasic(companyId: Int, industryId: Int, industryName: String, scaleId: Int, scaleName: String, companyIntroduction: String): ApiResult<CompanyBasicSaveResult>

    suspend fun ocrLicense(licenseImage: MediaReference): ApiResult<OcrLicenseResult>
    suspend fun getVerifyWorkflow(companyId: Int = 0, verifyType: Int = 0): ApiResult<RecruiterVerifyWorkflow>
    suspend fun startVerify(companyId: Int, verifyType: Int): ApiResult<RecruiterVerifyWorkflow>

    /**
     * Only companyId and licenseImage are required, since the other four parameters have defaults.
     * legalPerson and unifiedSocialCode default to empty strings rather than null, while
     * licenseAnalyze takes unifiedSocialCode as a nullable String.
     */
    suspend fun licenseSave(companyId: Int, licenseImage: MediaReference, verifyType: Int = 0, resetEmploymentMaterials: Boolean = false, legalPerson: String = "", unifiedSocialCode: String = ""): ApiResult<LicenseSaveResult>
    suspend fun licenseAnalyze(companyId: Int, licenseImage: MediaReference, legalPerson: String, idNumber: String, unifiedSocialCode: String?): ApiResult<LicenseAnalyzeResult>

    suspend fun createAssistInvite(companyId: Int, helperName: String, helperMobile: String): ApiResult<AssistInviteResult>
    suspend fun confirmAssistInvite(inviteToken: String, confirmCode: String): ApiResult<VerifySubmitResult>
    suspend fun downloadEmploymentTemplate(companyId: Int): ApiResult<EmploymentTemplateResult>
    suspend fun getColleagues(companyId: Int): ApiResult<ColleagueListResult>
    /**
     * Identifies the company by companyName and creditCode rather than by companyId, unlike the
     * neighbouring license calls.
     */
    suspend fun confirmLicenseCompanyChange(companyName: String, licenseImage: MediaReference, verifyType: Int, legalPerson: String, creditCode: String): ApiResult<VerifyLicenseCompanyChangeResult>

    /**
     * faceImage is a nullable String, not a MediaReference like licenseImage. certifyId is the
     * only parameter here with a default, which is null.
     */
    suspend fun submitVerifyType1(companyId: Int, licenseImage: MediaReference, legalPerson: String, idNumber: String, faceImage: String?, unifiedSocialCode: String?, certifyId: String? = null): ApiResult<VerifySubmitResult>
    /**
     * Differs from submitVerifyType1 by dropping idNumber, faceImage and certifyId and requiring
     * an employmentCertImage MediaReference instead.
     */
    suspend fun submitVerifyType2(companyId: Int, licenseImage: MediaReference, legalPerson: String, employmentCertImage: MediaReference, unifiedSocialCode: String?): ApiResult<VerifySubmitResult>
    /**
     * scene and certifyId are nullable, matching the Any? value type of the body map in
     * RecruiterRegisterApi.reportVerifyAction.
     */
    suspend fun reportVerifyAction(scene: String?, certifyId: String?, success: Boolean, zimCode: Int, companyId: Int): ApiResult<EmptyData>

    /**
     * Yields VerifyResultModel, the same payload type that RecruiterRegisterApi.getVerifyResult
     * returns inside BaseResponse.
     */
    suspend fun getVerifyResult(companyId: Int): ApiResult<VerifyResultModel>
}
