/*
 * Holds the manager certification screen state: loading, upload, submit, template download and
 * pre-check flags alongside the loaded info, with computed properties that read through to that
 * info.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import com.solnevan.talent.domain.recruiter.company.model.CompanyManagerCertificationInfo

data class CompanyManagerCertificationUiState(
    val info: CompanyManagerCertificationInfo = CompanyManagerCertificationInfo(),
    val isLoading: Boolean = false,
    val isUploadingCertificate: Boolean = false,
    val isUploadingLicense: Boolean = false,
    val isSubmitting: Boolean = false,
    val errorMessage: String = "",
    val submitted: Boolean = false,
    /** 成为认证人之前：是否正在校验 */
    val isCheckingBefore: Boolean = false,
    /** 成为认证人之前：校验是否通过 */
    val beforePassed: Boolean = false,
    /** 是否正在下载模板 */
    val isDownloadingTemplate: Boolean = false
) {
    val authCertificate: String get() = info.authCertificate
    val authCertificatePreview: String get() = info.displayCertificate

    // licenseImage 为空时用 licenses 补
    val licenseImage: String get() = if (info.licenseImage.isNotBlank()) info.licenseImage else info.licenses
    val licensePreview: String get() = info.displayLicense
    /**
     * Only audit status 2 counts as approved; every other status reads as not approved.
     */
    val approved: Boolean get() = info.auditStatus == 2
    /**
     * Submission needs both previews to be non-blank and no submit in progress, so a blank license
     * preview keeps this false.
     */
    val canSubmit: Boolean get() = authCertificatePreview.isNotBlank() && licensePreview.isNotBlank() && !isSubmitting
}
