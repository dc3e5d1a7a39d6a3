package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.domain.recruiter.register.model.VerifyOption

/**
 * Ranks by displayOrder, then sort, then a fixed fallback where type 3 (10) precedes 1 (20) and 2
 * (30); an unranked type 5 gets 105. Ties fall back to verifyType.
 */
internal fun List<VerifyOption>.sortedLikeOldRegister(): List<VerifyOption> {
    return sortedWith(
        compareBy<VerifyOption> { it.displayOrder ?: it.sort ?: when (it.verifyType) {
            3 -> 10
            1 -> 20
            2 -> 30
            else -> 100 + it.verifyType
        } }
            .thenBy { it.verifyType }
    )
}

internal fun shouldRequirePersonVerifyBefore(verifyType: Int, isNeedPersonVerify: Boolean): Boolean =
    verifyType in listOf(2, 3) && isNeedPersonVerify

/**
 * Checks the format of an 18-character Chinese resident ID number: 17 digits followed by a
 * digit or X/x.
 */
internal fun isValidChineseIdNumber(idNumber: String): Boolean =
    idNumber.matches(Regex("^\\d{17}[\\dXx]$"))
