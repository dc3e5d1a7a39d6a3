/*
 * A Moshi-mapped data class of eight defaulted properties under snake_case keys, plus a nested
 * AuthDeferredVerify that stays null when its key is absent.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthRegisterGate(
    @Json(name = "schema_version")
    val schemaVersion: Int = 0,
    @Json(name = "role_type")
    val roleType: String = "",
    @Json(name = "can_enter_main")
    val canEnterMain: Boolean = false,
    @Json(name = "gate_target")
    val gateTarget: String = "",
    @Json(name = "recovery_step")
    val recoveryStep: String = "",
    @Json(name = "company_id")
    val companyId: Int = 0,
    @Json(name = "rule_id")
    val ruleId: String = "",
    @Json(name = "deferred_verify")
    val deferredVerify: AuthDeferredVerify? = null
)
