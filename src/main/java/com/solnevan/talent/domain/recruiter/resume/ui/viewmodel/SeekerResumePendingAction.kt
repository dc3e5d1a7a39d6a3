/*
 * Names the action, contact or chat, that a dialog can hold as pending.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

enum class SeekerResumePendingAction {
    CONTACT,
    CHAT
}
