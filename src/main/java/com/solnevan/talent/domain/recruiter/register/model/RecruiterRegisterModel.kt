/*
 * Shortcuts over registration models: payload reads fall back to an empty list or null when no
 * payload exists, and integer flags are true only when equal to 1.
 */
package com.solnevan.talent.domain.recruiter.register.model

val RecruiterRegisterState.resolvedJobTitleOptions: List<String>
    get() = stepPayload?.jobTitleOptions ?: emptyList()

val RecruiterRegisterState.resolvedCompanyBasic: RegisterCompanyInfo?
    get() = stepPayload?.company

val RegisterCompanyInfo.isCreator: Boolean
    get() = isCreatorRaw == 1

val RegisterCompanyInfo.isIgnore: Boolean
    get() = isIgnoreRaw == 1

val CompanySelectResult.isCreator: Boolean
    get() = isCreatorRaw == 1

val CompanySelectResult.isIgnore: Boolean
    get() = isIgnoreRaw == 1
