/*
 * Viewer role, used to select role-specific rows in CardCopy.
 */
package com.solnevan.talent.domain.common.im.card

enum class CardCopyRole { RECRUITER, SEEKER }
