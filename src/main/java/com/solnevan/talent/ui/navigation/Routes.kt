/*
 * Turns an identity-gate result into the route string of the screen to open.
 */
package com.solnevan.talent.ui.navigation

import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget

fun identityGateTargetRoute(target: IdentityGateTarget): String = when (target) {
    // Only the main route takes a parameter, the role value; the register targets map to fixed
    // routes.
    IdentityGateTarget.IdentitySelection -> Screen.IdentitySelection.route
    is IdentityGateTarget.Main -> Screen.Main.createRoute(target.role.value)
    is IdentityGateTarget.SeekerRegister -> Screen.ResumeRegister.route
    is IdentityGateTarget.RecruiterRegister -> Screen.RecruiterRegister.route
}
