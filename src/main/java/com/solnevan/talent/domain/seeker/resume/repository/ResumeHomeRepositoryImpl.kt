/*
 * Resume home repository over a single ResumeHomeApi. Reads go through safeApiCall and unwrapData,
 * with list payloads defaulting to empty. Writes go through callWrite with a path label.
 * getResumeHome declares a nullable result; the other reads do not.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.safeApiCall
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeRegisterStepResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeVirtualAvatar
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 在线简历首页仓库：详情、基本信息、隐私、个人优势、头像与注册步骤。
 */
@Singleton
class ResumeHomeRepositoryImpl @Inject constructor(
    private val api: ResumeHomeApi
) : ResumeHomeRepository {

    /**
     * Declared nullable, unlike the other reads; whatever unwrapData yields is returned as is.
     */
    override suspend fun getResumeHome(): ResumeHome? =
        unwrapData(safeApiCall("resume/detail") { api.getResumeDetail() })

    /**
     * Both example lists are requested with an empty params map, and a null list becomes empty.
     */
    override suspend fun getWorkContentExamples(): List<String> =
        unwrapData(safeApiCall("resume/work-content-examples") { api.getWorkContentExamples(emptyMap()) }).list.orEmpty()

    override suspend fun getSpecialtyExample(): List<String> =
        unwrapData(safeApiCall("resume/specialty-example") { api.getSpecialtyExample(emptyMap()) }).list.orEmpty()

    override suspend fun getAvatarList(): List<ResumeVirtualAvatar> =
        unwrapData(safeApiCall("resume/avatar-store") { api.getAvatarList() }).list.orEmpty()

    override suspend fun saveSpecialty(specialty: String) =
        callWrite("resume/save-specialty") { api.saveSpecialty(mapOf("specialty" to specialty)) }

    /**
     * mediaId may be null, and it is then placed in the map as a null value.
     */
    override suspend fun saveAvatar(avatar: String, mediaId: Long?) =
        callWrite("resume/set-avatar") { api.saveAvatar(mapOf("avatar" to avatar, "media_id" to mediaId)) }

    /**
     * Params pass through untouched, nulls included; the same holds for updatePrivacy.
     */
    override suspend fun updateBasic(params: Map<String, Any?>) =
        callWrite("resume/save-basic-info") { api.updateBasic(params) }

    override suspend fun updatePrivacy(params: Map<String, Any?>) =
        callWrite("resume/set-privacy") { api.updatePrivacy(params) }

    override suspend fun getRegisterStep(): ResumeRegisterStepResponse =
        unwrapData(safeApiCall("resume/register-step") { api.getRegisterStep() })

    /**
     * All three company fields are sent together under company_id, company_name and credit_code.
     */
    override suspend fun blockCompany(companyId: Int, companyName: String, creditCode: String) =
        callWrite("resume/block-company") {
            api.blockCompany(mapOf("company_id" to companyId, "company_name" to companyName, "credit_code" to creditCode))
        }
}
