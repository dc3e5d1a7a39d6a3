/*
 * Renders two stateless Compose sections for the certification screen: a colored status banner and
 * a block of upload tips. StatusBanner maps the numeric status to colors, a label and a check
 * flag, then draws them in a rounded row. CertTips switches its heading, body text and top padding
 * on one Boolean.
 */
package com.solnevan.talent.domain.common.certification.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.certification.model.CertStatus
import com.solnevan.talent.ui.components.AppCheckIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun StatusBanner(certStatus: CertStatus) {
    // 1 = under review, 2 = approved, 3 = rejected; any other status shows nothing
    val (containerColor, contentColor, label, checked) = when (certStatus.status) {
        1 -> StatusUi(
            AppColor.infoSoft,
            AppColor.info,
            "审核中，请耐心等待",
            false,
        )
        2 -> StatusUi(
            AppColor.successSoft,
            AppColor.success,
            "认证已通过",
            true,
        )
        // A null rejectReason falls back to a fixed generic reason, so the rejected label always
        // carries a reason.
        3 -> StatusUi(
            AppColor.dangerSoft,
            AppColor.danger,
            "认证未通过：${certStatus.rejectReason ?: "不符合要求"}",
            false,
        )
        else -> return
    }
    // Reached only for statuses 1 to 3, because the else branch returns before any layout is
    // emitted.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(containerColor)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the label the row's remaining width, so long reasons wrap instead of
        // pushing the 18 dp icon off the right edge.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = contentColor,
            fontSize = AppTypography.size14,
            fontWeight = AppTypography.weightMedium,
        )
        // Only the approved branch sets checked, so the icon appears for status 2 alone.
        if (checked) {
            AppCheckIcon(Modifier.size(18.dp))
        }
    }
}

/**
 * Shows license upload rules when businessLicense is true, otherwise a general identity note; top
 * padding is 26 dp versus 24 dp accordingly.
 */
@Composable
fun CertTips(businessLicense: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (businessLicense) 26.dp else 24.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = if (businessLicense) "营业执照上传规则" else "认证说明",
            color = AppColor.textMain,
            fontSize = AppTypography.size12,
        )
        // The license rules are three numbered lines joined with newlines, while the other branch
        // is one sentence.
        Text(
            text = if (businessLicense) {
                "1. 请上传真实有效的营业执照照片\n" +
                    "2. 公司名称、统一社会信用代码需清晰可见\n" +
                    "3. 如上传复印件或彩印件，请加盖公司公章"
            } else {
                "认证信息仅用于平台核验，请确保姓名、证件号码和证件照信息一致。"
            },
            color = AppColor.textSub,
            fontSize = AppTypography.size11,
            lineHeight = AppTypography.size18,
        )
    }
}
