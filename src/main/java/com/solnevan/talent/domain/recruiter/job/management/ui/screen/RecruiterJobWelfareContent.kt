/*
 * Binds a job detail into a composable that passes only its welfareTagNames to
 * RecruiterJobWelfareSection.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail

internal val RecruiterJobWelfareContent: (CompanyJobDetail) -> @Composable () -> Unit = { detail ->
    {
        RecruiterJobWelfareSection(list = detail.welfareTagNames)
    }
}
