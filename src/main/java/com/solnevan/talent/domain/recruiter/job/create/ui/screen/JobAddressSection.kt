/*
 * Builds the Compose pieces of the recruiter's two-step job form: a step progress bar, the bottom
 * action bar, an option sheet and a text edit dialog. The integer step drives both StepBar and
 * CreateJobBottomBar. At step 1 the bar offers "next". At step 2 it adds "previous" and a publish
 * or save action. The sheet and dialog keep no outside state and report results through their
 * callbacks; TextEditDialog holds its own draft until confirmed.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.register.ui.screen.SingleWheelConfirmPicker
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Draws two numbered circles joined by a bar. A step value of 2 or more highlights the bar, the
 * second circle and the second label.
 */
@Composable
fun StepBar(step: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 35.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The first circle needs step >= 1, so a step of 0 or below leaves every part grey.
            StepCircle(number = 1, isActive = step >= 1)
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(4.dp)
                    .background(if (step >= 2) AppColor.primary else AppColor.line),
            )
            StepCircle(number = 2, isActive = step >= 2)
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The first label keeps textMain at every step; only the second label switches colour.
            Text(
                text = "填写基本信息",
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "选择职位要求",
                color = if (step >= 2) AppColor.textMain else AppColor.textSub,
                fontSize = AppTypography.size14,
            )
        }
    }
}

/**
 * Draws a fixed 18dp filled circle with the number in white bold text; isActive only picks the
 * fill colour.
 */
@Composable
fun StepCircle(number: Int, isActive: Boolean) {
    Box(
        modifier = Modifier
            .size(18.dp)
            .background(
                color = if (isActive) AppColor.primary else AppColor.line,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "$number",
            color = Color.White,
            fontSize = AppTypography.size12,
            fontWeight = AppTypography.weightBold,
        )
    }
}

@Composable
fun CreateJobBottomBar(
    step: Int,
    isCurrentStepValid: Boolean,
    isEdit: Boolean,
    isSubmitting: Boolean,
    isDeleting: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onSubmit: () -> Unit,
    onDelete: () -> Unit,
) {
    // The delete button and the primary button share this flag, so both stop taking clicks while
    // either a submit or a delete is running.
    val isBusy = isSubmitting || isDeleting
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .navigationBarsPadding()
            .imePadding()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Only step 2 gets a back button; step 1 has nothing to go back to.
        if (step == 2) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .border(0.7.dp, AppColor.line, RoundedCornerShape(7.dp))
                    .clickable(onClick = onPrevious),
                contentAlignment = Alignment.Center,
            ) {
                Text("上一步", color = AppColor.textMain, fontSize = AppTypography.size16)
            }
        }
        // The delete button appears in edit mode at either step.
        if (isEdit) {
            // 编辑模式下在底栏中显示「删除」按钮
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .background(AppColor.bgPage, RoundedCornerShape(7.dp))
                    .clickable(enabled = !isBusy, onClick = onDelete)
                    .alpha(if (isBusy) 0.5f else 1f),
                contentAlignment = Alignment.Center,
            ) {
                Text("删除", color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold)
            }
        }
        Box(
            modifier = Modifier
                .weight(if (step == 1 && !isEdit) 1f else 2f)
                .height(44.dp)
                .background(AppColor.primary, RoundedCornerShape(7.dp))
                .alpha(if (isBusy) 0.5f else if (step == 1 && !isCurrentStepValid) 0.4f else 1f)
                .clickable(enabled = !isBusy, onClick = if (step == 1) onNext else onSubmit),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner also replaces the primary label during a delete, not just during a
            // submit.
            if (isSubmitting || isDeleting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = when {
                        step == 1 -> "下一步"
                        isEdit -> "保存"
                        else -> "立即发布"
                    },
                    color = Color.White,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightBold,
                )
            }
        }
    }
}

/**
 * Passes the picker plain names and maps the confirmed name back to an option. The initial
 * selection is matched by id; if no id matches, an empty name is passed. With duplicate names, the
 * first matching option is always returned, so later duplicates cannot be chosen. A confirmed name
 * that matches nothing skips onSelect.
 */
@Composable
fun OptionSheet(
    title: String,
    options: List<PickerOption>,
    selectedId: Int,
    onDismiss: () -> Unit,
    onSelect: (PickerOption) -> Unit,
) {
    val names = options.map { it.name }
    val selectedName = options.firstOrNull { it.id == selectedId }?.name ?: ""
    SingleWheelConfirmPicker(
        title = title,
        options = names,
        selected = selectedName,
        onConfirm = { name -> options.firstOrNull { it.name == name }?.let(onSelect) },
        onDismiss = onDismiss,
    )
}

/**
 * Keeps a draft in remembered state seeded from value. Because remember has no key, a new value
 * arriving while the dialog is shown does not reset the draft. Confirm hands the draft to
 * onConfirm, and dismissing drops it.
 */
@Composable
fun TextEditDialog(
    title: String,
    value: String,
    minLines: Int,
    keyboardType: KeyboardType,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    var current by remember { mutableStateOf(value) }
    AppCenterDialog(
        visible = true,
        title = title,
        onDismiss = onDismiss,
        confirmText = "保存",
        onConfirm = { onConfirm(current) },
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = (minLines * 28).dp)
                .background(AppColor.bgPage, RoundedCornerShape(6.dp))
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Box stacks its children, so this placeholder sits under the transparent text field.
            // It shows whenever the draft is blank, including whitespace-only text.
            if (current.isBlank()) {
                Text(
                    text = "请输入$title",
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size15,
                )
            }
            BasicTextField(
                value = current,
                onValueChange = { current = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = androidx.compose.ui.text.TextStyle(color = AppColor.textMain, fontSize = AppTypography.size15),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                minLines = minLines,
            )
        }
    }
}
