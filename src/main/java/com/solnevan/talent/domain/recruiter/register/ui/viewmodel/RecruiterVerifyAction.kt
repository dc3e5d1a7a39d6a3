/*
 * Maps raw action names to the wizard step that handles each one. Several actions share a step:
 * the two legal-representative actions go to IDENTITY, and the three employment actions go to
 * EMPLOYMENT_CERT.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

internal enum class RecruiterVerifyAction(
    val registerStep: RegisterStep
) {
    COMPLETE_PROFILE(RegisterStep.PROFILE),
    SELECT_COMPANY(RegisterStep.COMPANY_SELECT),
    COMPLETE_COMPANY_BASIC(RegisterStep.COMPANY_BASIC),
    SELECT_VERIFY_TYPE(RegisterStep.VERIFY_OPTIONS),
    COMPLETE_ACCOUNT_PERSON_VERIFY(RegisterStep.PERSON_IDENTITY),
    UPLOAD_LICENSE(RegisterStep.LICENSE_UPLOAD),
    VERIFY_LEGAL_REPRESENTATIVE_FOUR_ELEMENTS(RegisterStep.IDENTITY),
    COMPLETE_LEGAL_REPRESENTATIVE_FACE(RegisterStep.IDENTITY),
    DOWNLOAD_EMPLOYMENT_TEMPLATE(RegisterStep.EMPLOYMENT_CERT),
    UPLOAD_EMPLOYMENT_PROOF(RegisterStep.EMPLOYMENT_CERT),
    SUBMIT_EMPLOYMENT_VERIFY(RegisterStep.EMPLOYMENT_CERT),
    SELECT_COLLEAGUE(RegisterStep.COLLEAGUE_ASSIST),
    CONFIRM_COLLEAGUE(RegisterStep.COLLEAGUE_CONFIRM),
    VIEW_RESULT(RegisterStep.VERIFY_RESULT);

    companion object {
        /**
         * Exact, case-sensitive match on the constant name, with null otherwise: "UPLOAD_LICENSE"
         * gives UPLOAD_LICENSE, while "upload_license" gives null.
         */
        fun from(rawValue: String): RecruiterVerifyAction? {
            return entries.firstOrNull { it.name == rawValue }
        }
    }
}
