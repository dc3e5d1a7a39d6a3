/*
 * Stateless Compose pieces for an identity-registration step: underlined text input rows with an
 * optional status icon, a tappable icon-and-text upload link, and a card-photo upload tile. Every
 * value arrives as a parameter and every edit or tap leaves through a callback, so the caller owns
 * all state and must recompose with new values. The OCR row does no layout of its own: it hands
 * its fields to RegisterAuthInputRow and supplies only the trailing badge chosen from
 * OcrBadgeState.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The field shows exactly `value`, so the caller must store what onChange delivers and pass it
 * back, or typed text never appears. `modifier` applies only to the Row, not to the divider after
 * it.
 */
@Composable
fun PersonIdentityInputRow(
    label: String,
    value: String,
    placeholder: String,
    showOk: Boolean,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    onChange: (String) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = AppColor.textSub, fontSize = AppTypography.size15)
        // weight(1f) gives the field all width left after the label and the optional icon.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(start = 20.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Placeholder sits underneath the field while the value is blank
            if (value.isBlank()) Text(placeholder, color = AppColor.disabled, fontSize = AppTypography.size15)
            // Box draws children in order, so the field sits over the placeholder. Because the
            // check is isBlank, a value of only spaces still shows the placeholder behind it.
            BasicTextField(
                value = value,
                onValueChange = onChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size15),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
            )
        }
        // There is no failure icon here. When showOk is false, the space is simply released to the
        // weighted field.
        if (showOk) Image(painterResource(R.drawable.legacy_ic_identity_face_input_ok), null, modifier = Modifier.padding(end = 16.dp))
    }
    // The divider is emitted after the Row as a sibling. It lands below the row only when the
    // caller places both in a vertical layout such as a Column.
    HorizontalDivider(thickness = 0.7.dp, color = regLine)
}

/**
 * The expression body passes the trailing lambda as the last argument of RegisterAuthInputRow,
 * which supplies the badge content.
 */
@Composable
fun LegalIdOcrInputRow(
    label: String,
    value: String,
    placeholder: String,
    badge: OcrBadgeState,
    keyboardType: KeyboardType = KeyboardType.Text,
    onChange: (String) -> Unit,
) = RegisterAuthInputRow(
    label = label,
    value = value,
    placeholder = placeholder,
    keyboardType = keyboardType,
    onChange = onChange,
) {
    // None emits nothing, so the slot stays empty rather than holding a blank image.
    when (badge) {
        OcrBadgeState.Ok -> Image(painterResource(R.drawable.legacy_ic_identity_face_input_ok), null)
        OcrBadgeState.Fail -> Image(painterResource(R.drawable.legacy_ic_identity_face_input_fail), null)
        OcrBadgeState.None -> Unit
    }
}

@Composable
fun PersonIdentityUploadEntry(text: String, iconRes: Int, onClick: () -> Unit) {
    // The clickable modifier is on the Row, so both the icon and the text trigger onClick.
    Row(modifier = Modifier.clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(iconRes), null)
        Text(text, Modifier.padding(start = 4.dp), color = regRed, fontSize = AppTypography.size14)
    }
}

@Composable
fun PersonIdentityCardUpload(
    imageModel: Any?,
    isReupload: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .width(284.dp)
                .height(207.dp)
                .background(AppColor.bgPage)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // Layers stack bottom to top: the card frame at 250×180, then the photo at 224×164
            // inside it, then the label pill. All are centred in the 284×207 tile.
            Image(
                painter = painterResource(R.drawable.legacy_ic_identity_face_card),
                contentDescription = null,
                modifier = Modifier
                    .width(250.dp)
                    .height(180.dp),
                contentScale = ContentScale.FillBounds,
            )
            // A null model shows only the frame. Any non-null model goes to Coil. Crop fills the
            // 224×164 area and may cut the photo's edges.
            if (imageModel != null) {
                AsyncImage(
                    model = imageModel,
                    contentDescription = null,
                    modifier = Modifier
                        .width(224.dp)
                        .height(164.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0x99000000))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(painterResource(R.drawable.legacy_ic_identity_face_phone_white), null)
                // The label depends only on isReupload, not on whether imageModel is set, so the
                // caller must keep the two consistent.
                Text(
                    if (isReupload) "重新上传" else "上传照片",
                    Modifier.padding(start = 4.dp),
                    color = AppColor.bgPage,
                    fontSize = AppTypography.size14,
                )
            }
        }
        // The tip row uses the tile's 284dp width so its left edge lines up with the tile.
        Row(
            modifier = Modifier
                .width(284.dp)
                .padding(top = 12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text("tip：", color = regRed, fontSize = AppTypography.size12)
            Text("请确保姓名证件号等信息清晰无误", color = regMuted, fontSize = AppTypography.size12)
        }
    }
}
