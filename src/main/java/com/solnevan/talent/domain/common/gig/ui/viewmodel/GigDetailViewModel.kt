package com.solnevan.talent.domain.common.gig.ui.viewmodel

// 接口返回的业务错误码
private const val CODE_CERT_REQUIRED = 42202
/**
 * Separate codes distinguish a missing qualification from a pending one.
 */
private const val CODE_QUALIFICATION_REQUIRED = 42203
private const val CODE_QUALIFICATION_PENDING = 42204
