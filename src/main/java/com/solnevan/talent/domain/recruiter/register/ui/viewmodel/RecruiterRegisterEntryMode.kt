/*
 * Names the two ways the register flow can be entered, each tied to a route string.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

enum class RecruiterRegisterEntryMode(val routeValue: String) {
    REGISTRATION("registration"),
    DEFERRED_VERIFICATION("deferred_verification");

    companion object {
        /**
         * Null or unmatched input, for example "abc", falls back to REGISTRATION.
         */
        fun fromRoute(value: String?): RecruiterRegisterEntryMode {
            return entries.firstOrNull { it.routeValue == value } ?: REGISTRATION
        }
    }
}
