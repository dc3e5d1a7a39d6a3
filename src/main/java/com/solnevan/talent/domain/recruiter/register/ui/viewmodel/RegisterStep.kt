package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

/**
 * backendStep is not unique. COMPANY_MANAGE reports COMPANY_SELECT and every verify sub-step
 * reports COMPANY_VERIFY, so it cannot be mapped back to one step.
 */
enum class RegisterStep(val code: String, val backendStep: String) {
    PROFILE("profile", "PROFILE"),
    COMPANY_SELECT("company_select", "COMPANY_SELECT"),
    COMPANY_MANAGE("company_manage", "COMPANY_SELECT"),
    COMPANY_BASIC("company_basic", "COMPANY_BASIC"),
    VERIFY_OPTIONS("company_verify", "COMPANY_VERIFY"),
    LICENSE_UPLOAD("license_upload", "COMPANY_VERIFY"),
    IDENTITY("identity", "COMPANY_VERIFY"),
    PERSON_IDENTITY("person_identity", "COMPANY_VERIFY"),
    EMPLOYMENT_CERT("employment_cert", "COMPANY_VERIFY"),
    COLLEAGUE_ASSIST("colleague_assist", "COMPANY_VERIFY"),
    COLLEAGUE_CONFIRM("colleague_confirm", "COMPANY_VERIFY"),
    VERIFY_RESULT("verify_result", "VERIFY_PENDING")
}
