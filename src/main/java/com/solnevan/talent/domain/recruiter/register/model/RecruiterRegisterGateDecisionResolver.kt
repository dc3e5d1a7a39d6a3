/*
 * Checks a recruiter registration state against a fixed decision matrix and maps its current step
 * to a Register target or to Main. The checks run in order: role and schema, step payload,
 * completion flag, the embedded decision, then verification lifecycle. Each failed check throws
 * IllegalArgumentException, and an unknown step throws IllegalStateException. The chosen MatrixRow
 * must also agree with the state's step, route and nextStep before its target is returned.
 */
package com.solnevan.talent.domain.recruiter.register.model

fun RecruiterRegisterState.resolveGateDecision(): RecruiterRegisterGateDecision {
    require(roleType == "recruiter") { "招聘者注册状态身份不一致" }
    require(schemaVersion == 2) { "招聘者注册状态版本不支持" }
    // " profile " normalizes to "PROFILE", and payload.kind must equal this normalized form
    // exactly.
    val currentStep = stepCode.trim().uppercase()
    val payload = requireNotNull(stepPayload) { "招聘者注册缺少 step_payload" }
    require(payload.kind == currentStep) { "招聘者注册 step_payload.kind 不一致" }
    // Only these three steps demand an extra payload field; other steps pass without one.
    when (currentStep) {
        "PROFILE" -> require(payload.jobTitleOptions != null) {
            "招聘者注册 PROFILE 缺少 job_title_options"
        }
        "COMPANY_BASIC" -> require(payload.company != null) {
            "招聘者注册 COMPANY_BASIC 缺少 company"
        }
        "VERIFY_RESULT" -> require(payload.verifyType != null) {
            "招聘者注册 VERIFY_RESULT 缺少 verify_type"
        }
    }
    // isComplete=1 requires nextStep "COMPLETED" and the reverse, so isComplete=1 with "PROFILE"
    // fails, as does 0 with "COMPLETED".
    require((isComplete == 1) == (nextStep == "COMPLETED")) { "招聘者注册完成状态不一致" }
    val decision = registerDecision
    require(decision.matrixVersion == 2) { "招聘者注册决策矩阵版本不支持" }
    require(decision.ruleId.isNotBlank()) { "招聘者注册决策缺少规则编号" }
    require(decision.allowedActions.isNotEmpty()) { "招聘者注册决策缺少允许动作" }
    require(decision.backBehavior in setOf("show_exit_sheet", "replace")) { "招聘者注册返回行为无法识别" }
    require(decision.nextStep == nextStep) { "招聘者注册决策 next_step 不一致" }
    // This compares against the raw stepCode, not the trimmed one, ignoring only case.
    require(decision.recoveryStep.equals(stepCode, ignoreCase = true)) { "招聘者注册决策 recovery_step 不一致" }
    require(verificationLifecycle in setOf("NONE", "DRAFT", "PENDING", "APPROVED", "REJECTED", "EXPIRED")) {
        "企业认证生命周期无法识别"
    }
    // verificationExpired must be true exactly when the lifecycle is EXPIRED.
    require(verificationExpired == (verificationLifecycle == "EXPIRED")) { "企业认证生命周期互相矛盾" }
    // Each row gives the target, the expected lowercase step, the expected route and the nextStep
    // values it allows; VERIFY_RESULT alone allows two.
    val row = when (currentStep) {
        "PROFILE" -> MatrixRow(
            RecruiterRegisterGateDecision.Register("PROFILE"),
            "profile",
            "recruiter_register/step/profile",
            setOf("PROFILE"),
        )
        "COMPANY_SELECT" -> MatrixRow(
            RecruiterRegisterGateDecision.Register("COMPANY_SELECT"),
            "company_select",
            "recruiter_register/step/company_select",
            setOf("COMPANY_SELECT"),
        )
        "COMPANY_BASIC" -> MatrixRow(
            RecruiterRegisterGateDecision.Register("COMPANY_BASIC"),
            "company_basic",
            "recruiter_register/step/company_basic",
            setOf("COMPANY_BASIC"),
        )
        "COMPANY_VERIFY" -> MatrixRow(
            RecruiterRegisterGateDecision.Register("COMPANY_VERIFY"),
            "company_verify",
            "recruiter_register/step/company_verify",
            setOf("COMPANY_VERIFY"),
        )
        "VERIFY_RESULT" -> MatrixRow(
            RecruiterRegisterGateDecision.Register("VERIFY_RESULT"),
            "verify_result",
            "recruiter_register/step/verify_result",
            setOf("COMPANY_VERIFY", "VERIFY_PENDING"),
        )
        "COMPLETED" -> MatrixRow(
            RecruiterRegisterGateDecision.Main,
            "completed",
            "",
            setOf("COMPLETED"),
        )
        else -> throw IllegalStateException("招聘者注册决策无法识别：$stepCode")
    }
    // For example, "COMPANY_VERIFY" requires step "company_verify", route
    // "recruiter_register/step/company_verify" and nextStep "COMPANY_VERIFY".
    require(step == row.step && route == row.route && row.allowedNextSteps.contains(nextStep)) {
        "招聘者注册决策字段互相矛盾"
    }
    return row.target
}

private data class MatrixRow(
    val target: RecruiterRegisterGateDecision,
    val step: String,
    val route: String,
    val allowedNextSteps: Set<String>,
)
