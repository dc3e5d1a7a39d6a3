/*
 * Renders the resume-registration step where the seeker sees their chosen work city and desired
 * job positions. RegisterIntentionEntryStep reads both selections from RegisterUiState and shows
 * them in five animated blocks inside a scrollable column. Taps are passed to onPickCity and
 * onPickJob, so this screen never changes the selections itself. RegisterIntentionPickerSection
 * draws each heading and a tappable field that shows a placeholder when nothing is chosen.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun RegisterIntentionEntryStep(
    state: RegisterUiState,
    vm: ResumeRegisterViewModel,
    onPickCity: () -> Unit,
    onPickJob: () -> Unit
) {
    // The count 5 matches the five RegisterAnimatedBlock indices 0 to 4 below, so adding or
    // removing a block means changing this number too.
    val animation = rememberRegisterStepAnimation(5, vm.skipEntryAnimation)
    // The flag is read above during the first composition, and only then cleared. Any later entry
    // to this step while the same view model lives passes false.
    LaunchedEffect(Unit) { vm.skipEntryAnimation = false }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(AppColor.bgCard)) {
        // weight(1f) gives the scrolling content all the height the outer fillMaxSize column has
        // left.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 30.dp)
                .padding(bottom = 20.dp)
        ) {
            RegisterAnimatedBlock(animation, 0) { Text("你理想的工作城市是", color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold, lineHeight = 30.sp) }
            RegisterAnimatedBlock(animation, 1) { Text("带^^薪水福利好的工作城市", modifier = Modifier.padding(top = 5.dp), color = AppColor.textMuted, fontSize = AppTypography.size14, fontWeight = AppTypography.weightRegular, lineHeight = 20.sp) }
            RegisterAnimatedBlock(animation, 2) { Image(painterResource(R.drawable.login_picture_whiro), null, contentScale = ContentScale.FillWidth, modifier = Modifier.fillMaxWidth().padding(top = 20.dp).height(180.dp)) }
            RegisterAnimatedBlock(animation, 3) {
                RegisterIntentionPickerSection(
                    title = "你理想的工作城市是",
                    value = state.intentionCityName,
                    placeholder = "选择城市",
                    topPadding = 40.dp,
                    onClick = onPickCity
                )
            }
            RegisterAnimatedBlock(animation, 4) {
                // The job names are joined with "、". An empty list joins to an empty string, so
                // the field shows its placeholder.
                RegisterIntentionPickerSection(
                    title = "你的期望职位是（可多选）",
                    value = state.intentionJobNames.joinToString("、"),
                    placeholder = "选择求职期望",
                    topPadding = 30.dp,
                    onClick = onPickJob
                )
            }
        }
    }
}

@Composable
private fun RegisterIntentionPickerSection(
    title: String,
    value: String,
    placeholder: String,
    topPadding: Dp,
    onClick: () -> Unit
) {
    Text(title, modifier = Modifier.padding(top = topPadding), color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold, lineHeight = 30.sp)
    // The modifier order matters here. clip comes before background and clickable, so the fill and
    // the touch ripple follow the rounded corners. The horizontal padding comes after clickable,
    // so the whole 55dp box, including its edges, still responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .height(55.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(AppColor.bgPage)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // A blank value shows the placeholder in the disabled colour. maxLines = 1 keeps the
        // field's height fixed, and a long joined job list is cut at one line.
        Text(
            value.ifBlank { placeholder },
            color = if (value.isBlank()) AppColor.disabled else AppColor.textMain,
            fontSize = AppTypography.size16,
            maxLines = 1
        )
    }
}
