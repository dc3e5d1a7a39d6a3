/*
 * Checks whether company profile data holds any part of an address.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import com.solnevan.talent.domain.common.company.model.CompanyInfo

/**
 * A null receiver yields false.
 */
internal fun CompanyInfo?.hasAddress(): Boolean =
    !this?.address.isNullOrBlank() ||
        !this?.provinceName.isNullOrBlank() ||
        !this?.cityName.isNullOrBlank()
