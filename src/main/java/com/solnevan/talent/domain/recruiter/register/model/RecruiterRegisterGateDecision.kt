/*
 * Gate outcome: continue registration at a named step, or enter main.
 */
package com.solnevan.talent.domain.recruiter.register.model

sealed interface RecruiterRegisterGateDecision {
    data class Register(
        val stepCode: String,
    ) : RecruiterRegisterGateDecision

    data object Main : RecruiterRegisterGateDecision
}
