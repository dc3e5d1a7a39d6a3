/*
 * Defines the recruiter register wizard steps, each with a route code and a backend step name, and
 * resolves which step to open. Several steps share one backend name, and clampToRestoreStep sends
 * those sub-steps back to the step that starts their branch. resolveRegisterStep combines the gate
 * decision with that clamping, and recruiterRegisterNextStep maps next_step strings directly.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterGateDecision
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState
import com.solnevan.talent.domain.recruiter.register.model.resolveGateDecision

/**
 * code is unique per step, but backendStep is shared. For example, COMPANY_MANAGE and
 * COMPANY_SELECT both report COMPANY_SELECT.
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

/**
 * Matching ignores case and surrounding spaces, accepts either the code or the backend name, and
 * the first match in declaration order wins. So "company_select" resolves to COMPANY_SELECT, and
 * null or blank input gives null.
 */
internal fun recruiterRegisterStepFromCode(code: String?): RegisterStep? {
    val normalized = code.orEmpty().trim().lowercase()
    if (normalized.isBlank()) {
        return null
    }
    return RegisterStep.entries.firstOrNull { step ->
        step.code == normalized || step.backendStep.lowercase() == normalized
    }
}

/**
 * Throws for an unrecognised code. For example, "COMPANY_VERIFY" gives
 * "recruiter_register/company_verify".
 */
internal fun recruiterRegisterRouteFor(stepCode: String): String {
    val step = recruiterRegisterStepFromCode(stepCode)
        ?: throw IllegalArgumentException("招聘者注册步骤无法识别：$stepCode")
    return "recruiter_register/${step.code}"
}

internal fun RegisterStep.clampToRestoreStep(): RegisterStep = when (this) {
    RegisterStep.LICENSE_UPLOAD,
    RegisterStep.IDENTITY,
    RegisterStep.PERSON_IDENTITY,
    RegisterStep.EMPLOYMENT_CERT,
    RegisterStep.COLLEAGUE_ASSIST,
    RegisterStep.COLLEAGUE_CONFIRM,
    -> RegisterStep.VERIFY_OPTIONS
    RegisterStep.COMPANY_MANAGE -> RegisterStep.COMPANY_SELECT
    else -> this
}

/**
 * Main yields null, meaning no register step is needed, and a register step code that cannot be
 * mapped throws.
 */
internal fun RecruiterRegisterState.resolveRegisterStep(): RegisterStep? =
    when (val decision = resolveGateDecision()) {
        RecruiterRegisterGateDecision.Main -> null
        is RecruiterRegisterGateDecision.Register ->
            recruiterRegisterStepFromCode(decision.stepCode)
                ?.clampToRestoreStep()
                ?: throw IllegalArgumentException("招聘者注册恢复步骤无法映射：${decision.stepCode}")
    }

/** next_step 无法识别时抛出异常 */
internal fun recruiterRegisterNextStep(step: String): RegisterStep? = when (step) {
    "PROFILE" -> RegisterStep.PROFILE
    "COMPANY_BASIC" -> RegisterStep.COMPANY_BASIC
    "COMPANY_SELECT" -> RegisterStep.COMPANY_SELECT
    "COMPANY_VERIFY" -> RegisterStep.VERIFY_OPTIONS
    "VERIFY_PENDING" -> RegisterStep.VERIFY_RESULT
    "COMPLETED" -> null
    else -> error("招聘者注册 next_step 无法识别：$step")
}
