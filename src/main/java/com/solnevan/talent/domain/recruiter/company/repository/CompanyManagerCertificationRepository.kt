/*
 * Defines the certification operations that callers use without handling BaseResponse, each a
 * suspending call that returns the unwrapped model.
 */
package com.solnevan.talent.domain.recruiter.company.repository

import com.solnevan.talent.domain.common.media.MediaReference
import com.solnevan.talent.domain.recruiter.company.model.CompanyManagerCertificationInfo
import com.solnevan.talent.domain.recruiter.company.model.ManagerAuthTemplateResult
import com.solnevan.talent.domain.recruiter.company.model.ManagerCertBeforeResult

interface CompanyManagerCertificationRepository {
    suspend fun getInfo(): CompanyManagerCertificationInfo

    /**
     * Takes the business license image and the authorization certificate as media references that
     * are saved in one request.
     */
    suspend fun save(licenseImage: MediaReference, authCertificate: MediaReference): CompanyManagerCertificationInfo

    suspend fun submit(): CompanyManagerCertificationInfo

    suspend fun before(): ManagerCertBeforeResult

    suspend fun template(): ManagerAuthTemplateResult
}
