/*
 * Shows the company profile screen as a thin wrapper. It takes callbacks for going back,
 * previewing the public detail page and opening each field editor, then passes them, renamed,
 * together with the view model to CompanyInfoContent.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel

/**
 * 企业资料页
 *
 * 约定：
 * - 组件名 CompanyInfoScreen：符合 PascalCase 规范
 * - 资料来源：CompanyInfoViewModel
 */
@Composable
fun CompanyInfoScreen(
    onBack: () -> Unit,
    onPublicDetail: (Int, String?, String?) -> Unit = { _, _, _ -> },
    onEditIntro: () -> Unit = {},
    onEditIndustry: () -> Unit = {},
    onEditScale: () -> Unit = {},
    onEditAcreage: () -> Unit = {},
    onEditWelfare: () -> Unit = {},
    onEditEnvironment: () -> Unit = {},
    onEditAddress: () -> Unit = {},
    model: CompanyInfoViewModel = hiltViewModel()
) {
    // Every editor callback defaults to a no-op, so an editor the caller does not wire does
    // nothing, and the model defaults to the Hilt-provided instance.
    CompanyInfoContent(
        onBack = onBack,
        onPreview = onPublicDetail,
        onIntroEdit = onEditIntro,
        onIndustryClick = onEditIndustry,
        onScaleClick = onEditScale,
        onAcreageClick = onEditAcreage,
        onWelfareClick = onEditWelfare,
        onEnvironmentClick = onEditEnvironment,
        onAddressClick = onEditAddress,
        viewModel = model
    )
}
