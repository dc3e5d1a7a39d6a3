/*
 * Adapts CompanyMemberApi to the repository interface. Each method builds a map body with
 * snake_case id keys and calls the endpoint. When the response code is not 200, it throws
 * IllegalStateException with the server message, or a fixed fallback message when that is blank.
 */
package com.solnevan.talent.domain.recruiter.company.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.recruiter.company.model.CollabMember
import com.solnevan.talent.domain.recruiter.company.model.MemberListResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CompanyMemberRepositoryImpl @Inject constructor(
    private val api: CompanyMemberApi,
) : CompanyMemberRepository {

    override suspend fun getMemberList(companyId: Int): List<CollabMember> {
        val resp: BaseResponse<MemberListResponse> = api.getMemberList(mapOf("company_id" to companyId))
        if (resp.code != 200) {
            throw IllegalStateException(resp.message.ifBlank { "加载成员失败" })
        }
        // A 200 response with no data or no list yields an empty list rather than an error.
        return resp.data?.list ?: emptyList()
    }

    override suspend fun removeMember(companyId: Int, userId: Int) {
        val resp = api.removeMember(mapOf("company_id" to companyId, "user_id" to userId))
        if (resp.code != 200) {
            throw IllegalStateException(resp.message.ifBlank { "移除成员失败" })
        }
    }

    override suspend fun leaveCompany(companyId: Int) {
        val resp = api.leaveCompany(mapOf("company_id" to companyId))
        if (resp.code != 200) {
            throw IllegalStateException(resp.message.ifBlank { "离开公司失败" })
        }
    }
}
