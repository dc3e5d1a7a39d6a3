package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem

/**
 * Certificate operations for the resume, where saving and deleting take typed ids instead of raw
 * request maps.
 */
interface ResumeCertificateRepository {
    suspend fun getCertificateCatalog(params: Map<String, Any?>): List<ResumeCertCatalogItem>

    suspend fun saveCertificate(catalogId: Int, certName: String)

    suspend fun deleteCertificate(certificateId: Int)
}
