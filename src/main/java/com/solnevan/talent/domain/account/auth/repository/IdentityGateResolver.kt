package com.solnevan.talent.domain.account.auth.repository

import com.solnevan.talent.domain.account.auth.model.AuthBootstrapData
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState

private val REGISTER_GATE_TARGETS: Set<String> = setOf(
    "MAIN",
    "PROFILE",
    "COMPANY_SELECT",
    "COMPANY_BASIC",
    "COMPANY_VERIFY",
    "VERIFY_RESULT",
    "SEEKER_REGISTER",
    "IDENTITY",
)
private val SEEKER_GATE_TARGETS: Set<String> = setOf("MAIN", "SEEKER_REGISTER", "IDENTITY")
private val REGISTER_GATE_COMPANY_TARGETS: Set<String> = setOf("MAIN", "COMPANY_BASIC", "COMPANY_VERIFY", "VERIFY_RESULT")

/**
 * Checks run in order and the first failure returns Invalid; only a gate passing every check
 * becomes Value. A non-positive expectedCompanyId skips the company match.
 */
internal fun decodeBootstrapRegisterGate(
    bootstrap: AuthBootstrapData?,
    expectedRole: String,
    expectedCompanyId: Int,
): BootstrapRegisterGateSnapshot {
    val gate = bootstrap?.registerGate ?: return BootstrapRegisterGateSnapshot.Missing
    if (bootstrap.me.roleType != expectedRole || gate.roleType != expectedRole) {
        return BootstrapRegisterGateSnapshot.Invalid("注册门禁身份不一致")
    }
    if (gate.schemaVersion != 1) return BootstrapRegisterGateSnapshot.Invalid("register_gate schema_version 无法识别")
    val gateTarget = gate.gateTarget.trim().uppercase()
    val recoveryStep = gate.recoveryStep.trim()
    // The target must already be trimmed upper case: " main" or "Main" is rejected rather than
    // normalised.
    if (
        gate.gateTarget != gateTarget ||
        gateTarget !in REGISTER_GATE_TARGETS ||
        recoveryStep.isBlank()
    ) {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 字段不完整")
    }
    // canEnterMain must be true exactly when the target is MAIN.
    if (gate.canEnterMain && gateTarget != "MAIN") {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 放行态与目标矛盾")
    }
    if (!gate.canEnterMain && gateTarget == "MAIN") {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 未放行却指向 MAIN")
    }
    // Roles other than these two skip the role-specific checks.
    when (expectedRole) {
        "recruiter" -> {
        if (gateTarget == "SEEKER_REGISTER" || gate.ruleId.isBlank()) {
            return BootstrapRegisterGateSnapshot.Invalid("register_gate 招聘者目标或规则编号无效")
        }
        // MAIN accepts COMPLETED or COMPANY_VERIFY; IDENTITY accepts any non-blank step; other
        // targets need a step equal to the target, case-insensitively.
        val recoveryValid = if (gateTarget == "MAIN") {
            recoveryStep.uppercase() in setOf("COMPLETED", "COMPANY_VERIFY")
        } else {
            gateTarget == "IDENTITY" || recoveryStep.equals(gateTarget, ignoreCase = true)
        }
        if (!recoveryValid) {
            return BootstrapRegisterGateSnapshot.Invalid("register_gate 招聘者恢复步骤不一致")
        }
        if (gateTarget in REGISTER_GATE_COMPANY_TARGETS && gate.companyId <= 0) {
            return BootstrapRegisterGateSnapshot.Invalid("register_gate 招聘者企业作用域缺失")
        }
        }

        "job_seeker" -> {
            // Seeker gates must carry companyId 0.
            if (gateTarget !in SEEKER_GATE_TARGETS || gate.companyId != 0) {
                return BootstrapRegisterGateSnapshot.Invalid("register_gate 求职者目标或企业作用域无效")
            }
            val recoveryValid = if (gateTarget == "MAIN") {
                recoveryStep.equals("completed", ignoreCase = true)
            } else {
                !(gateTarget == "SEEKER_REGISTER" && recoveryStep.equals("completed", ignoreCase = true))
            }
            if (!recoveryValid) {
                return BootstrapRegisterGateSnapshot.Invalid("register_gate 求职者恢复步骤不一致")
            }
        }
    }
    // Because seekers need companyId 0, a seeker gate always fails here when expectedCompanyId is
    // positive.
    if (expectedCompanyId > 0 && gate.companyId != expectedCompanyId) {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 企业作用域不一致")
    }
    val shouldRemind = expectedRole == "recruiter" &&
        gateTarget == "MAIN" &&
        recoveryStep.equals("COMPANY_VERIFY", ignoreCase = true)
    // deferredVerify must be present exactly for a recruiter let into MAIN with recovery step
    // COMPANY_VERIFY.
    if ((gate.deferredVerify != null) != shouldRemind) {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 延期认证提醒与恢复状态不一致")
    }
    return BootstrapRegisterGateSnapshot.Value(gate)
}

/**
 * A non-positive expectedCompanyId matches any state, even one with no current company.
 */
internal fun RecruiterRegisterState.matchesExpectedCompanyScope(expectedCompanyId: Int): Boolean =
    expectedCompanyId <= 0 || currentCompany?.companyId == expectedCompanyId
