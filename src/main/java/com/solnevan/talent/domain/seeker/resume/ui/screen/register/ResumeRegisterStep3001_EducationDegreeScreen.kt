package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Stored as a private top-level lambda so every caller shares one instance. Top padding of 30 dp
 * sets the icon's gap from the content above it, and size fixes it at 33 × 33 dp.
 */
private val ResumeRegisterStep3001_EducationDegreeScreen = @Composable {
    AppAssetIcon(
        resId = R.drawable.legacy_ic_b_register_edu_status,
        modifier = Modifier
            .padding(top = 30.dp)
            .size(33.dp),
    )
}

private val ResumeRegisterStep3001_EducationDegreeScreen_1 = @Composable {
    // The explicit 30 sp lineHeight keeps wrapped title lines evenly spaced.
    Text(text = "最高学历", modifier = Modifier.padding(top = 20.dp), color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold, lineHeight = 30.sp)
}
