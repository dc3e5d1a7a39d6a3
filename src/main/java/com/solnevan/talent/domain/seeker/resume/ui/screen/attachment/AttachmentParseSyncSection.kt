/*
 * Shows the work-experience entries parsed from a resume attachment one at a time, so the user can
 * edit each one and then add or skip it. AttachmentParseSyncSection reads the current entry, its
 * position and a saving flag from ResumeAttachmentUiState. It either shows an empty-state message
 * or hands the entry to ParseWorkForm. The form keeps its own editable copy of every field and
 * only turns the date strings into integers when the confirm button is pressed. The section holds
 * no position of its own and redraws from whatever state it receives.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentParsedWork
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentUiState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The counter shows parseIndex + 1 against parsedWorks.size, so a zero-based index of 0 among 3
 * parsed entries reads "1/3". Both callbacks are passed straight through to the form, and onBack
 * goes to the top bar.
 */
@Composable
fun AttachmentParseSyncSection(
    state: ResumeAttachmentUiState,
    onBack: () -> Unit,
    onSkip: () -> Unit,
    onSave: (
        companyName: String,
        jobName: String,
        startYear: Int,
        startMonth: Int,
        endYear: Int,
        endMonth: Int,
        isCurrent: Boolean,
        description: String
    ) -> Unit
) {
    val parsedWork = state.currentParsedWork
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AttachmentTopBar(
            title = "工作经历",
            onBack = onBack
        )

        // With no current entry, the weighted Box takes all the height left under the top bar and
        // centers the message, so no form or confirm button is shown.
        if (parsedWork == null) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "暂无可同步的工作经历",
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size15
                )
            }
        } else {
            ParseWorkForm(
                work = parsedWork,
                index = state.parseIndex + 1,
                total = state.parsedWorks.size,
                saving = state.isSavingParsedWork,
                onSkip = onSkip,
                onSave = onSave
            )
        }
    }

    // This is emitted after the Column and only while isSavingParsedWork is true. The same flag
    // disables the skip and confirm actions inside the form, so the overlay and the disabled
    // buttons always switch together.
    if (state.isSavingParsedWork) {
        AttachmentBlockingLoading("请稍后")
    }
}

/**
 * Edits live only in this composable's state until confirm is pressed. onSave then receives the
 * edited values, not the fields of work.
 */
@Composable
private fun ParseWorkForm(
    work: ResumeAttachmentParsedWork,
    index: Int,
    total: Int,
    saving: Boolean,
    onSkip: () -> Unit,
    onSave: (
        companyName: String,
        jobName: String,
        startYear: Int,
        startMonth: Int,
        endYear: Int,
        endMonth: Int,
        isCurrent: Boolean,
        description: String
    ) -> Unit
) {
    // Every field is remembered with work and index as keys. When either key changes, such as when
    // the next entry arrives, the state is dropped and re-seeded from the new entry. Without the
    // keys, text typed for the previous entry would carry over.
    var companyName by remember(work, index) { mutableStateOf(work.companyName) }
    var jobName by remember(work, index) { mutableStateOf(work.jobName) }
    // Non-positive dates start out as empty fields
    var startYear by remember(work, index) { mutableStateOf(work.startYear.takeIf { it > 0 }?.toString().orEmpty()) }
    var startMonth by remember(work, index) { mutableStateOf(work.startMonth.takeIf { it > 0 }?.toString().orEmpty()) }
    var endYear by remember(work, index) { mutableStateOf(work.endYear.takeIf { it > 0 }?.toString().orEmpty()) }
    var endMonth by remember(work, index) { mutableStateOf(work.endMonth.takeIf { it > 0 }?.toString().orEmpty()) }
    // The model stores this flag as an Int, and only exactly 1 starts the checkbox checked. Any
    // other value, such as 0 or 2, starts it unchecked.
    var isCurrent by remember(work, index) { mutableStateOf(work.isCurrent == 1) }
    var description by remember(work, index) { mutableStateOf(work.description) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This column takes all remaining height and scrolls on its own. That keeps the confirm
        // button pinned at the bottom however long the description grows.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 18.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "同步新的工作经历",
                        color = AppColor.textMain,
                        fontSize = AppTypography.size20,
                        fontWeight = AppTypography.weightSemiBold
                    )
                    Text(
                        text = "这是一段新的工作经历，请确认无误后添加至在线简历",
                        modifier = Modifier.padding(top = 4.dp),
                        color = AppColor.textSub,
                        fontSize = AppTypography.size14
                    )
                }
                // The 3dp top padding sits outside the clickable area, while the 8dp and 6dp
                // padding after clickable sits inside it and enlarges the touch target. Skipping
                // is disabled while a save is running.
                Text(
                    text = "跳过此条",
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .clickable(enabled = !saving, onClick = onSkip)
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    color = AppColor.primary,
                    fontSize = AppTypography.size14
                )
            }

            // Index and total are separate Texts so the current number can take the primary color
            // while "/total" uses the main text color.
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "$index",
                    color = AppColor.primary,
                    fontSize = AppTypography.size20,
                    fontWeight = AppTypography.weightSemiBold
                )
                Text(
                    text = "/$total",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size20,
                    fontWeight = AppTypography.weightSemiBold
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            ParseTextField(
                label = "公司名称",
                value = companyName,
                placeholder = "请填写公司名称",
                onValueChange = { companyName = it }
            )
            ParseTextField(
                label = "职位名称",
                value = jobName,
                placeholder = "请填写职位名称",
                onValueChange = { jobName = it }
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                ParseNumberField(
                    label = "入职年份",
                    value = startYear,
                    modifier = Modifier.weight(1f),
                    onValueChange = { startYear = it }
                )
                ParseNumberField(
                    label = "月份",
                    value = startMonth,
                    modifier = Modifier.weight(1f),
                    onValueChange = { startMonth = it }
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Checkbox(
                    checked = isCurrent,
                    onCheckedChange = { isCurrent = it }
                )
                Text(
                    text = "至今在职",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size14
                )
            }

            // Hiding the end-date row does not clear endYear or endMonth. Values typed earlier are
            // still sent to onSave along with isCurrent = true, and they reappear unchanged if the
            // box is unchecked again.
            if (!isCurrent) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    ParseNumberField(
                        label = "离职年份",
                        value = endYear,
                        modifier = Modifier.weight(1f),
                        onValueChange = { endYear = it }
                    )
                    ParseNumberField(
                        label = "月份",
                        value = endMonth,
                        modifier = Modifier.weight(1f),
                        onValueChange = { endMonth = it }
                    )
                }
            }

            ParseTextField(
                label = "工作描述",
                value = description,
                placeholder = "请填写工作描述",
                minLines = 5,
                onValueChange = { description = it }
            )
        }

        // The button is a Text whose modifier order matters. Navigation-bar and outer padding come
        // before clip and background, so the colored area is inset from the screen edges. The
        // final 11dp top padding lies inside the 44dp background and pushes the label down toward
        // the middle.
        Text(
            text = if (saving) "添加中..." else "确认添加",
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .height(44.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(AppColor.primary)
                .clickable(enabled = !saving) {
                    // Dates are converted only here, and any field that does not parse becomes 0.
                    // For example, an empty month gives 0 and "2021" gives 2021. Because
                    // ParseNumberField keeps at most four digits, the only string that fails to
                    // parse is the empty one, and the value always fits in an Int.
                    onSave(
                        companyName,
                        jobName,
                        startYear.toIntOrNull() ?: 0,
                        startMonth.toIntOrNull() ?: 0,
                        endYear.toIntOrNull() ?: 0,
                        endMonth.toIntOrNull() ?: 0,
                        isCurrent,
                        description
                    )
                }
                .padding(top = 11.dp),
            color = AppColor.bgCard,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightSemiBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * This is a full-width field with a 12dp gap below it. minLines defaults to 1, and the description
 * field passes 5 so it opens taller.
 */
@Composable
private fun ParseTextField(
    label: String,
    value: String,
    placeholder: String,
    minLines: Int = 1,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        minLines = minLines
    )
}

/**
 * The modifier is required so each caller can supply the weight that splits a row between two
 * fields. The bottom padding is added on top of it.
 */
@Composable
private fun ParseNumberField(
    label: String,
    value: String,
    modifier: Modifier,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it.filter(Char::isDigit).take(4)) },
        modifier = modifier.padding(bottom = 12.dp),
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
}
