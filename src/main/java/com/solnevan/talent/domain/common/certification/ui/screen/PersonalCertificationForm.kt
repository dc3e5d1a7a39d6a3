/*
 * Renders the personal identity-certification form as a stateless composable. The caller holds the
 * name, ID number and uploaded image, and gets each edit or upload tap through a callback.
 * Children stack top to bottom in a full-width column on the card colour: heading, name field, ID
 * field, then the photo-upload block.
 */
package com.solnevan.talent.domain.common.certification.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Keystrokes are only forwarded, so the shown text changes only when the caller passes the new
 * realName or idCard back in on recomposition.
 */
@Composable
fun PersonalCertForm(
    realName: String,
    idCard: String,
    onRealNameChange: (String) -> Unit,
    onIdCardChange: (String) -> Unit,

    uploadedImage: Any?,
    onUploadClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth().background(AppColor.bgCard)
    ) {
        // The heading's 25 dp top padding spaces it from the column top, and each later section
        // sets its own gap through SectionTitle's topPadding.
        Text(
            "身份认证",
            modifier = Modifier.padding(top = 25.dp),
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold,
            color = AppColor.textMain
        )
        // 姓名输入
        SectionTitle(text = "姓名", topPadding = 32)
        CertTextField(
            value = realName,
            onValueChange = onRealNameChange,
            placeholder = "请输入姓名"
        )
        // 分割线
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)

        // 证件号输入
        SectionTitle(text = "证件号", topPadding = 18)
        // Unlike the name field, this one asks for a Number keyboard, and the text still reaches
        // the caller through onIdCardChange.
        CertTextField(
            value = idCard,
            onValueChange = onIdCardChange,
            placeholder = "请输入证件号码",
            keyboardType = KeyboardType.Number
        )
        // 分割线
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)

        // 身份证照片上传
        CertUploadBlock(
            title = "身份证证件照",
            desc = "请上传本人证件照，要求证件上的信息无遮挡、清晰可见",
            imageRes = R.drawable.legacy_bg_person_card,
            buttonText = "上传证件照片",
            width = 240,
            height = 188,
            imageUrl = uploadedImage,
            onUploadClick = onUploadClick
        )
    }
}
