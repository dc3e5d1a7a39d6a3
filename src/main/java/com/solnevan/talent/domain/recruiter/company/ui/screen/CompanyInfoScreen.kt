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
    onEdit: (Int, String, String) -> Unit = { _, _, _ -> },
    onEditBasic: () -> Unit = {},
    onEditIntro: () -> Unit = {},
    onEditLogo: () -> Unit = {},
    onEditAddress: () -> Unit = {},
    onEditTags: () -> Unit = {},
    onEditContact: () -> Unit = {},
    onEditAttachment: () -> Unit = {},
    model: CompanyInfoViewModel = hiltViewModel()
) {
    // Every edit callback defaults to a no-op, so callers wire only the ones they handle. The
    // model comes from Hilt unless one is passed in, and everything is forwarded unchanged.
    CompanyInfoContent(
        onBack = onBack,
        onEdit = onEdit,
        onEditBasic = onEditBasic,
        onEditIntro = onEditIntro,
        onEditLogo = onEditLogo,
        onEditAddress = onEditAddress,
        onEditTags = onEditTags,
        onEditContact  = onEditContact,
        onEditAttachment = onEditAttachment,
        model = model
    )
}
