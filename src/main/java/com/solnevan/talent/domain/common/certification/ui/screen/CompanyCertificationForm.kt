/*
 * Builds a company certification form in Jetpack Compose. A fixed-height banner header comes
 * first, followed by a padded column of labelled input rows separated by thin dividers, and a
 * business-license upload block at the end. The form holds no state of its own: the company name,
 * license number and license image arrive as parameters, and edits and upload taps go back out
 * through the supplied callbacks. The header gets the company name, with a default label shown
 * when that name is blank.
 */
package com.solnevan.talent.domain.common.certification.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun CompanyCertForm(
    companyName: String,
    licenseNumber: String,
    onCompanyNameChange: (String) -> Unit,
    onLicenseNumberChange: (String) -> Unit,
    licenseImage: Any?,
    onUploadClick: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
    ) {
        // isBlank is used rather than isEmpty, so a name made only of spaces also falls back to
        // the default label instead of leaving the banner text empty.
        CompanyCertHeader(if (companyName.isBlank()) "企业名称" else companyName)

        Column(Modifier.fillMaxWidth().padding(horizontal = 15.dp)) {
            SectionTitle("手机号", topPadding = 24)
            // This row always shows the same prompt text, because no phone value is among this
            // function's parameters.
            CertReadOnlyLine(
                text = "请填写认证手机号",
            )
            HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)

            SectionTitle("验证码", topPadding = 18)
            SmsInputLine()
            HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)

            SectionTitle("公司名称", topPadding = 24)
            // The displayed value and the header both come from companyName, so the banner title
            // follows whatever the caller passes back after onCompanyNameChange.
            CertTextField(
                value = companyName,
                placeholder = "请输入公司名称",
                onValueChange = onCompanyNameChange,
            )
            HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)

            SectionTitle("统一信用码", topPadding = 18)
            CertTextField(
                value = licenseNumber,
                placeholder = "请输入企业统一信用代码",
                onValueChange = onLicenseNumberChange,
            )
            HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)

            // Whatever licenseImage the caller passes is forwarded unchanged as imageUrl,
            // alongside a bundled drawable and a 113 by 175 size given as plain integers.
            CertUploadBlock(
                title = "营业执照认证",
                desc = "应国家法律要求您需要完成相应招聘资质认证",
                imageRes = R.drawable.legacy_iv_business_license,
                buttonText = "上传营业执照照片",
                width = 113,
                height = 175,
                imageUrl = licenseImage,
                onUploadClick = onUploadClick,
            )
        }
    }
}

@Composable
private fun CompanyCertHeader(companyName: String) {
    // The Box layers the cropped background image under the Row. With a 165dp height and 83dp top
    // padding, the name and logo sit in the lower part of the banner.
    Box(
        Modifier
            .fillMaxWidth()
            .height(165.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.legacy_ic_user_card_bottom_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 83.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives this column all width left after the 54dp logo, so a long name is
            // cut with an ellipsis on one line instead of pushing the logo off the row.
            Column(Modifier.weight(1f)) {
                Text(
                    companyName,
                    color = Color.White,
                    fontSize = AppTypography.size23,
                    fontWeight = AppTypography.weightBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.height(13.dp))
                // Three fixed status labels are laid out 15dp apart, and none of them depends on
                // any parameter.
                Row(horizontalArrangement = Arrangement.spacedBy(15.dp), verticalAlignment = Alignment.Top) {
                    Text("企业认证", color = Color.White, fontSize = AppTypography.size14)
                    Text("招聘资质", color = Color.White, fontSize = AppTypography.size14)
                    Text("待完善", color = Color.White, fontSize = AppTypography.size14)
                }
            }
            Image(
                painter = painterResource(R.drawable.legacy_img_business_logo_load_corner),
                contentDescription = null,
                modifier = Modifier
                    .size(54.dp)
                    .clip(RoundedCornerShape(6.dp)),
            )
        }
    }
}
