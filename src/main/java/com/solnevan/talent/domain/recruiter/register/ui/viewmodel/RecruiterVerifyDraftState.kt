/*
 * Holds the editable draft of a recruiter verification flow as Compose snapshot state, so any
 * composable reading a field recomposes when that field is written. Fields group into
 * business-license image and OCR data, the person's own identity entry, the legal person's ID
 * card, pending face-auth results, certificate and employment-template data, and a confirm code
 * with a chosen colleague. Each image is kept both as a local Uri and as a String URL. Every field
 * starts empty, null, false or zero, and this class neither resets nor validates them.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solnevan.talent.domain.common.certification.model.CommonFaceInitResult
import com.solnevan.talent.domain.common.certification.model.PersonalFaceInitResult
import com.solnevan.talent.domain.recruiter.register.model.ColleagueMember
import com.solnevan.talent.domain.recruiter.register.model.OcrLicenseResult

class RecruiterVerifyDraftState {
    var selectedVerifyType by mutableStateOf(0)
    var licenseImageUri by mutableStateOf<Uri?>(null)
    var licenseImageUrl by mutableStateOf("")
    var licenseImagePreviewUrl by mutableStateOf("")
    var ocrResult by mutableStateOf<OcrLicenseResult?>(null)
    var licenseCompanyMismatchName by mutableStateOf("")
    var licenseCompanyMismatchVisible by mutableStateOf(false)
    var legalPerson by mutableStateOf("")
    var idNumber by mutableStateOf("")
    var unifiedCode by mutableStateOf("")
    var personRealName by mutableStateOf("")
    var personIdNumber by mutableStateOf("")
    var personIdCardUri by mutableStateOf<Uri?>(null)
    var personIdCardUrl by mutableStateOf("")
    var personIdentityManualMode by mutableStateOf(false)
    var personIdentityShowManualEntry by mutableStateOf(false)
    var personOcrVerified by mutableStateOf(false)
    var legalIdCardUri by mutableStateOf<Uri?>(null)
    var legalIdCardUrl by mutableStateOf("")
    var legalIdOcrVerified by mutableStateOf(false)
    /**
     * The person and company face-auth results have different types, so each gets its own nullable
     * slot.
     */
    var pendingPersonFaceAuth by mutableStateOf<PersonalFaceInitResult?>(null)
    var pendingCompanyFaceAuth by mutableStateOf<CommonFaceInitResult?>(null)
    var deferredVerifyTips by mutableStateOf("")
    var certImageUri by mutableStateOf<Uri?>(null)
    var certImageUrl by mutableStateOf("")
    var employmentTemplateDownloaded by mutableStateOf(false)
    var employmentTemplateUrl by mutableStateOf("")
    var confirmCode by mutableStateOf("")
    var selectedColleague by mutableStateOf<ColleagueMember?>(null)
}
