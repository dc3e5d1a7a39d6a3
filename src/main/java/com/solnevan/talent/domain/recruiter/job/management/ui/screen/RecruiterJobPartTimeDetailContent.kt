/*
 * Binds a job detail into a composable that renders it through PartTimeJobDetailCard.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail

internal val RecruiterJobPartTimeDetailContent: (CompanyJobDetail) -> @Composable () -> Unit = { detail ->
    {
        PartTimeJobDetailCard(detail = detail)
    }
}
