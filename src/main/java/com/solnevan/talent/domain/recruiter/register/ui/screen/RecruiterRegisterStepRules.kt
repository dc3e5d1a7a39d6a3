/*
 * Derives per-step screen settings for recruiter registration: the toolbar title, whether the more
 * action shows, and whether the bottom button is enabled. Each function is a standalone lookup on
 * the step; only bottomEnabled also reads view-model state.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

internal fun registerToolbarTitle(step: RegisterStep): String =
    when (step) {
        RegisterStep.LICENSE_UPLOAD, RegisterStep.IDENTITY -> "营业执照"
        RegisterStep.PERSON_IDENTITY -> ""
        RegisterStep.EMPLOYMENT_CERT -> "营业执照"
        RegisterStep.VERIFY_RESULT -> "认证结果"
        RegisterStep.COLLEAGUE_ASSIST, RegisterStep.COLLEAGUE_CONFIRM -> "同事协助认证"
        // These steps get an empty title, and any step not named above falls through to the shared
        // default title.
        RegisterStep.COMPANY_BASIC, RegisterStep.COMPANY_SELECT, RegisterStep.COMPANY_MANAGE, RegisterStep.PROFILE, RegisterStep.VERIFY_OPTIONS -> ""
        else -> "企业认证"
    }

internal fun showRegisterMoreAction(step: RegisterStep): Boolean =
    step in listOf(
        RegisterStep.VERIFY_OPTIONS,
        RegisterStep.LICENSE_UPLOAD,
        RegisterStep.IDENTITY,
        RegisterStep.EMPLOYMENT_CERT,
    )

internal fun bottomEnabled(step: RegisterStep, viewModel: RecruiterRegisterViewModel): Boolean =
    when (step) {
        // Trimming makes a whitespace-only query such as "  " count as empty, which disables the
        // button.
        RegisterStep.COMPANY_SELECT -> viewModel.companySelect.companyQuery.trim().isNotEmpty()
        // A non-read-only creator needs industry, scale and a non-blank introduction. Read-only or
        // non-creator users are never blocked.
        RegisterStep.COMPANY_BASIC ->
            viewModel.companyBasic.companyInfoReadOnly ||
                !viewModel.companyBasic.isCompanyCreator ||
                (viewModel.companyBasic.industryName.isNotBlank() && viewModel.companyBasic.scaleName.isNotBlank() && viewModel.companyBasic.companyIntroduction.trim().isNotEmpty())
        else -> true
    }
