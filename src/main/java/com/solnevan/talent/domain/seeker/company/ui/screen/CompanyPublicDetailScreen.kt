/*
 * Entry composable for the public company detail screen: it takes a CompanyPublicDetailViewModel
 * from Hilt unless a caller passes one, and forwards it with both callbacks to
 * CompanyPublicDetailContent.
 */
package com.solnevan.talent.domain.seeker.company.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

import com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanyPublicDetailViewModel
import com.solnevan.talent.domain.seeker.job.model.JobItem

@Composable
fun CompanyPublicDetailScreen(
    onBack: () -> Unit,
    onJobClick: (JobItem) -> Unit,
    model: CompanyPublicDetailViewModel = hiltViewModel(),
) {
    CompanyPublicDetailContent(
        onBack = onBack,
        onJobClick = onJobClick,
        model = model,
    )
}
