package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solnevan.talent.R
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.ui.theme.AppColor

internal val regRed = Color(0xFFFC5743)

/**
 * These getters read AppColor during composition, so they follow the active theme. regRed is a
 * fixed value and does not.
 */
internal val regBg: Color
    @Composable get() = AppColor.bgCard

internal val regLine: Color
    @Composable get() = AppColor.line

internal val regMuted: Color
    @Composable get() = AppColor.placeholder

/**
 * Template images come from the CDN, while the sample and placeholder below are bundled drawables.
 */
internal val LicenseTpl =
    AppConfig.cdnAsset("static/sign-in/business-license-tpl.png")
internal val EmploymentTemplate =
    AppConfig.cdnAsset("static/employment-cert-template.png")
internal val LicenseSample = R.drawable.legacy_iv_business_license
internal val FacePlaceholder = R.drawable.legacy_ic_face_default
