/*
 * Defines suspend operations for loading, removing and leaving company members, without exposing
 * the network response wrapper.
 */
package com.solnevan.talent.domain.recruiter.company.repository

import com.solnevan.talent.domain.recruiter.company.model.CollabMember

interface CompanyMemberRepository {
    suspend fun getMemberList(companyId: Int): List<CollabMember>
    suspend fun removeMember(companyId: Int, userId: Int)
    suspend fun leaveCompany(companyId: Int)
}
