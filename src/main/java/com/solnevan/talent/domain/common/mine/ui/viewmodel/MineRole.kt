/*
 * An enum with exactly two constants, SEEKER and RECRUITER.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

enum class MineRole { SEEKER, RECRUITER }
