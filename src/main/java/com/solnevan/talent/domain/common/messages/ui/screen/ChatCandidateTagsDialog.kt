/*
 * Shows a bottom sheet where the user can pick several candidate tags and type a new one, keeping
 * an uncommitted copy of the selection until save. The caller owns the tag list, the saved
 * selection and the loading and saving flags, and this composable holds only the draft text and
 * the local selection. Tapping chips changes only the local set, the add action passes trimmed
 * text to onAddTag, and the save button passes the local set to onSave.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 候选人标签弹窗
 * 标签可多选，且支持新增标签输入。
 */
@Composable
internal fun ChatCandidateTagsDialog(
    tags: List<CandidateTag>,
    selectedIds: Set<Int>,
    isLoading: Boolean,
    isSaving: Boolean,
    onAddTag: (String) -> Unit,
    onSave: (Set<Int>) -> Unit,
    onDismiss: () -> Unit
) {
    // Text for a new tag, capped at 12 characters and cleared after a successful add.
    var draft by remember { mutableStateOf("") }
    // Seeded from selectedIds on first composition, then edited locally so chip taps don't reach
    // the caller until save.
    var localSelected by remember { mutableStateOf(selectedIds) }

    // Whenever the caller passes a different selectedIds, any unsaved local toggles are
    // overwritten with it.
    LaunchedEffect(selectedIds) {
        localSelected = selectedIds
    }

    ChatSettingsBottomSheet(
        title = "候选人标签",
        helperText = "仅招聘者可见",
        onDismiss = onDismiss
    ) {
        // The save button below sits outside this branch, so it still shows while loading but
        // stays disabled.
        if (isLoading) {
            Text(
                text = "标签加载中...",
                color = AppColor.placeholder
            )
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Chips render from localSelected, and each tap replaces that set with the result
                // of toggleCandidateTag for the tapped id.
                CandidateTagSelector(
                    tags = tags,
                    selectedIds = localSelected,
                    onTagToggle = { id -> localSelected = localSelected.toggleCandidateTag(id) },
                    modifier = Modifier.fillMaxWidth(),
                    chipModifier = Modifier.padding(end = 8.dp, bottom = 8.dp),
                    selectedContentColor = Color.White
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The length check in onValueChange drops any edit longer than 12 characters
                    // as well as passing maxLength, so the draft never exceeds 12.
                    AppDialogTextField(
                        value = draft,
                        onValueChange = { if (it.length <= 12) draft = it },
                        placeholder = "请输入标签信息",
                        singleLine = true,
                        maxLength = 12,
                        modifier = Modifier.weight(1f)
                    )
                    // Blank drafts and an in-progress save both disable the add action and grey
                    // out its label.
                    val canAdd = draft.isNotBlank() && !isSaving
                    Text(
                        text = "添加",
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .clickable(enabled = canAdd) {
                                // Surrounding spaces are removed before the add, so a draft of "
                                // 设计 " is sent as "设计" and the field is then emptied.
                                val value = draft.trim()
                                if (value.isNotBlank()) {
                                    onAddTag(value)
                                    draft = ""
                                }
                            }
                            .padding(horizontal = 8.dp, vertical = 10.dp),
                        color = if (canAdd) AppColor.primary else AppColor.placeholder,
                        fontSize = AppTypography.size14
                    )
                }
            }
        }
        // Enabled only when neither loading nor saving, and its background switches between
        // primary and disabled colours on the same condition.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp)
                .height(44.dp)
                .background(
                    if (!isLoading && !isSaving) AppColor.primary else AppColor.disabled,
                    RoundedCornerShape(5.dp)
                )
                .clickable(enabled = !isLoading && !isSaving) { onSave(localSelected) },
            contentAlignment = Alignment.Center
        ) {
            // The label reads "保存中..." while a save is running so the user sees why the button is
            // inactive.
            Text(
                text = if (isSaving) "保存中..." else "保存",
                color = Color.White,
                fontSize = AppTypography.size16
            )
        }
    }
}
