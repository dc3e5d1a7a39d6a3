/*
 * Lays out the job-seeker's job detail as a single scrolling column with the header, the shared
 * detail sections, a part-time card slot, a resume promotion and a safety tip, in that order. The
 * caller owns the scroll state and every callback, and this body only forwards them.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.job.management.ui.screen.PartTimeInfoCard
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun JobDetailContentBody(
    detail: JobDetail,
    scrollState: ScrollState,
    onReport: (Int) -> Unit,
    onCompanyClick: (Int, String, String) -> Unit,
    onResumeTopClick: () -> Unit
) {
    // Background comes before verticalScroll, so it fills the whole viewport. The paddings come
    // after it, so they sit inside the scrolled content and move with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .verticalScroll(scrollState)
            .padding(horizontal = 16.dp)
            .padding(bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        JobHeader(detail = detail)
        JobDetailCommonSections(
            detail = detail,
            onCompanyClick = onCompanyClick
        ) {
            // The part-time card appears only when getPartTimeDataForDisplay returns non-null.
            // Otherwise the slot stays empty.
            detail.getPartTimeDataForDisplay()?.let { PartTimeInfoCard(it) }
        }
        ResumeTopPromotion(onClick = onResumeTopClick)
        // The remember keys on both onReport and detail, so a new job rebuilds the lambda. A null
        // jobId is reported as 0.
        JobSafetyTip(onReportClick = remember(onReport, detail) { { onReport(detail.jobId ?: 0) } })
        Spacer(modifier = Modifier.height(80.dp))
    }
}
