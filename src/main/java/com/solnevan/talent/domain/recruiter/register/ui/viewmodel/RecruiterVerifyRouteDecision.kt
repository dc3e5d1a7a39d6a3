/*
 * Outcome of verification routing: either an error message to show, or the RegisterStep to go to.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

sealed interface RecruiterVerifyRouteDecision {
    data class ProtocolError(val message: String) : RecruiterVerifyRouteDecision
    data class Route(val step: RegisterStep) : RecruiterVerifyRouteDecision
}
