/*
 * Lists the four kinds of dialog a JobDetailDialog can carry.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

enum class JobDetailDialogType {
    SET_RESUME_PUBLIC,
    OPEN_RESUME_REGISTER,
    OPEN_BLOCKED_COMPANIES,
    PRIVATE_CALL_CONFIRM
}
