package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

/**
 * Matched as an exact string, so every user must share this value.
 */
const val SKIP_REGISTER_STATE_KEY = "skip_register_state"
