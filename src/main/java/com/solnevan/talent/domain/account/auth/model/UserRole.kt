package com.solnevan.talent.domain.account.auth.model

enum class UserRole(val value: Int) {
    JOB_SEEKER(1),
    RECRUITER(2),
    /**
     * UNKNOWN uses 0, so from(0) and any unmatched value both return UNKNOWN.
     */
    UNKNOWN(0),
    ;

    companion object {
        /** Falls back to [UNKNOWN] when no role has the given value. */
        fun from(value: Int): UserRole = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
