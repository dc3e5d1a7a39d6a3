/*
 * Implements the certification repository on top of the Retrofit API, one request per method.
 * Every method sends its request and throws IllegalStateException when the response code is not
 * 200. Otherwise it returns the data, or a default-constructed model when data is null. save
 * builds its body from the fields of the two media references.
 */
package com.solnevan.talent.domain.recruiter.company.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.common.media.MediaReference
import com.solnevan.talent.domain.recruiter.company.model.CompanyManagerCertificationInfo
import com.solnevan.talent.domain.recruiter.company.model.ManagerAuthTemplateResult
import com.solnevan.talent.domain.recruiter.company.model.ManagerCertBeforeResult
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CompanyManagerCertificationRepositoryImpl @Inject constructor(
    private val api: CompanyManagerCertificationApi,
) : CompanyManagerCertificationRepository {
    override suspend fun getInfo(): CompanyManagerCertificationInfo {
        // Sends an empty JSON object; no identifier is passed in the body.
        val response = api.getInfo(emptyMap())
        // A non-200 code throws with the server message, or with a fixed fallback text when that
        // message is blank.
        if (response.code != 200) throw IllegalStateException(response.message.ifBlank { "加载认证信息失败" })
        // A null data field yields an empty default info object rather than an error.
        return response.data ?: CompanyManagerCertificationInfo()
    }

    override suspend fun save(licenseImage: MediaReference, authCertificate: MediaReference): CompanyManagerCertificationInfo {
        val body = buildMap<String, Any> {
            // Both references add their fields to one map; if they produce the same key, the
            // certificate's value replaces the license's.
            putAll(licenseImage.fields("license_image"))
            putAll(authCertificate.fields("auth_certificate"))
        }
        val response = api.save(body)
        if (response.code != 200) throw IllegalStateException(response.message.ifBlank { "保存认证材料失败" })
        return response.data ?: CompanyManagerCertificationInfo()
    }

    override suspend fun submit(): CompanyManagerCertificationInfo {
        val response = api.submit(emptyMap())
        if (response.code != 200) throw IllegalStateException(response.message.ifBlank { "提交认证失败" })
        return response.data ?: CompanyManagerCertificationInfo()
    }

    override suspend fun before(): ManagerCertBeforeResult {
        val response = api.before(emptyMap())
        if (response.code != 200) throw IllegalStateException(response.message.ifBlank { "暂时无法发起企业管理认证" })
        // A missing data field reads as canApply 0, the model's default.
        return response.data ?: ManagerCertBeforeResult()
    }

    override suspend fun template(): ManagerAuthTemplateResult {
        val response = api.template(emptyMap())
        if (response.code != 200) throw IllegalStateException(response.message.ifBlank { "授权书模板生成失败" })
        return response.data ?: ManagerAuthTemplateResult()
    }
}
