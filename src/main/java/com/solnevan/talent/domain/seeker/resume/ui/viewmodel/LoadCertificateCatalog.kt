/*
 * Fetches the certificate catalog, filtered by keyword unless it is blank, into the shared state
 * and clears any error; on failure only errorMessage changes.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import kotlinx.coroutines.flow.update

internal suspend fun ResumeViewModel.loadCertificateCatalog(keyword: String) {
    try {
        val catalog = certificateRepo.getCertificateCatalog(
            if (keyword.isBlank()) emptyMap() else mapOf("keyword" to keyword),
        )
        _state.update { it.copy(certificateCatalog = catalog, errorMessage = null) }
    } catch (e: Exception) {
        _state.update { it.copy(errorMessage = e.message ?: "证书目录加载失败") }
    }
}
