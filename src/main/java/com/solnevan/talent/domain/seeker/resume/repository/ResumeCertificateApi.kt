/*
 * Retrofit service with three POST endpoints: one loads the certificate catalog, one saves a
 * certificate and one deletes it. Each takes a loose map as the request body, and
 * @JvmSuppressWildcards keeps the map's value type as plain Any for Retrofit.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeCertificateApi {
    @POST("resume/certificate-catalog")
    suspend fun getCertificateCatalog(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeCertCatalogResponse>

    @POST("resume/save-certificate")
    suspend fun saveCertificate(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("resume/del-certificate")
    suspend fun deleteCertificate(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>
}
