package com.solnevan.talent.domain.common.qualification.ui.viewmodel

/**
 * Upper bound on how many supporting files may be attached.
 */
private const val MAX_SUPPORT = 4
private const val CODE_CERT_REQUIRED = 42202
