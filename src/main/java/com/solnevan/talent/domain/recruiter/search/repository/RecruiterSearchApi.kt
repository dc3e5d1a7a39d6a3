/*
 * Retrofit endpoints for recruiter talent search and the certificate list. Both are suspend POST
 * calls that send a JSON body and return the shared BaseResponse wrapper.
 */
package com.solnevan.talent.domain.recruiter.search.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.recruiter.search.model.CertificateListData
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import retrofit2.http.Body
import retrofit2.http.POST

interface RecruiterSearchApi {

    /**
     * The body is a loose map so that the repository can leave out unset filters entirely instead
     * of sending nulls.
     */
    @POST("recruiter/resume-list")
    suspend fun searchTalent(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<PageData<TalentItem>>

    @POST("common/retrieval-certificate")
    suspend fun getRetrievalCertificate(
        @Body body: Map<String, String>
    ): BaseResponse<CertificateListData>
}
