/*
 * Holds the decoded bootstrap payload: a non-null me block with a default, plus optional home-tab
 * and register-gate sections, each mapped from a snake_case JSON key.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthBootstrapData(
    @Json(name = "me")
    val me: AuthBootstrapMe = AuthBootstrapMe(),

    @Json(name = "home_tabs")
    val homeTabs: AuthBootstrapHomeTabs? = null,

    @Json(name = "register_gate")
    val registerGate: AuthRegisterGate? = null
)
