/*
 * Shows a bottom sheet where the candidate's follow-up status, tags and note are edited, then
 * hands the chosen values to the caller. The status, note text and tag selection are copied into
 * local state, so edits stay on screen until Save passes them to onSave. When the caller supplies
 * a new note or selection, effects reseed that local state. While either load is running, a
 * loading text replaces the form. While either save is running, both buttons are disabled.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 标签备注
 *
 * @param note 备注
 * @param tags 标签
 * @param selectedIds 标签id
 * @param isNoteLoading 是否备注加载中
 * @param isTagLoading 是否标签加载中
 * @param isNoteSaving 是否备注保存中
 * @param isTagSaving 是否标签保存中
 * @param onAddTag 添加标签
 * @param onSave 保存
 */
@Composable
fun ChatCandidateSettingsDialog(
    note: CandidateNote?,
    tags: List<CandidateTag>,
    selectedIds: Set<Int>,
    isNoteLoading: Boolean,
    isTagLoading: Boolean,
    isNoteSaving: Boolean,
    isTagSaving: Boolean,
    onAddTag: (String) -> Unit,
    onSave: (Int, String, Set<Int>) -> Unit,
    onManageTagsClick: () -> Unit = {},
    onDismiss: () -> Unit
) {
    // If either source is still loading, the whole form is hidden, so the user never edits a
    // half-loaded dialog.
    val isLoading = isNoteLoading || isTagLoading
    // Either save in flight disables both the add-tag button and the save button.
    val isSaving = isNoteSaving || isTagSaving
    // remember reads note only on first composition. A null note starts the status at 0.
    var selectedLabel by remember { mutableIntStateOf(note?.label ?: 0) }
    var noteText by remember { mutableStateOf(note?.note ?: "") }
    var draftTag by remember { mutableStateOf("") }
    // Tag toggles change this local copy only. The caller learns of them only through onSave.
    var localSelectedIds by remember { mutableStateOf(selectedIds) }

    // Because remember ignores later arguments, this effect copies a newly supplied note into the
    // fields once it arrives after loading. It also overwrites any unsaved status or note edits
    // whenever the caller passes a note that is not equal to the previous one.
    LaunchedEffect(note) {
        selectedLabel = note?.label ?: 0
        noteText = note?.note ?: ""
    }
    // A selectedIds set from the caller that differs from the previous one replaces the local
    // selection and discards unsaved toggles.
    LaunchedEffect(selectedIds) {
        localSelectedIds = selectedIds
    }

    ChatSettingsBottomSheet(
        title = "设置标签和备注",
        helperText = "仅招聘者可见",
        onDismiss = onDismiss
    ) {
        // The state above is remembered outside this branch, so it survives switching between the
        // loading text and the form.
        if (isLoading) {
            Text(text = "加载中...", color = AppColor.placeholder, fontSize = AppTypography.size14)
        } else {
            // The form is capped at 470 dp and scrolls within that height, so long tag lists or
            // notes don't push the sheet off screen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 470.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                CandidateSettingSectionTitle(title = "跟进状态")
                // Picking a status only updates selectedLabel. Nothing is sent until Save.
                CandidateFollowStatusSelector(
                    selectedStatus = selectedLabel,
                    onLabelSelected = { selectedLabel = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontal = Arrangement.spacedBy(8.dp),
                    vertical = Arrangement.spacedBy(8.dp)
                )

                Spacer(modifier = Modifier.height(18.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CandidateSettingSectionTitle(title = "标签")
                    Spacer(modifier = Modifier.weight(1f))
                    // The icon only forwards the click. The default onManageTagsClick does
                    // nothing.
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = "管理标签",
                        modifier = Modifier
                            .size(20.dp)
                            .clickable(onClick = onManageTagsClick),
                        tint = AppColor.textSub
                    )
                }
                // Each toggle swaps in the set returned by toggleCandidateTag, which triggers
                // recomposition of the selector.
                CandidateTagSelector(
                    tags = tags,
                    selectedIds = localSelectedIds,
                    onTagToggle = { tagId ->
                        localSelectedIds = localSelectedIds.toggleCandidateTag(tagId)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontal = Arrangement.spacedBy(8.dp),
                    vertical = Arrangement.spacedBy(8.dp)
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppDialogTextField(
                        value = draftTag,
                        onValueChange = { if (it.length <= 12) draftTag = it },
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        placeholder = "请输入标签信息",
                        singleLine = true,
                        textSize = AppTypography.size13,
                        cornerRadius = 5.dp,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The draft is sent untrimmed and cleared at once, without waiting to see
                    // whether adding the tag succeeds. The button stays disabled for
                    // whitespace-only drafts, such as "  ", and while saving.
                    Button(
                        onClick = {
                            onAddTag(draftTag)
                            draftTag = ""
                        },
                        modifier = Modifier.height(40.dp),
                        enabled = draftTag.isNotBlank() && !isSaving,
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColor.primary)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Add,
                            contentDescription = "新增标签",
                            modifier = Modifier.size(18.dp),
                            tint = AppColor.white
                        )
                    }
                }

                Spacer(modifier = Modifier.height(18.dp))
                CandidateSettingSectionTitle(title = "备注")
                AppDialogTextField(
                    value = noteText,
                    onValueChange = { if (it.length <= 200) noteText = it },
                    placeholder = "请输入备注信息",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(96.dp)
                        .padding(top = 8.dp),
                    textSize = AppTypography.size13,
                    height = 88.dp,
                    cornerRadius = 5.dp,
                    contentPadding = PaddingValues(12.dp),
                    minLines = 1,
                    maxLines = Int.MAX_VALUE
                )

                // Save sends the current local status, note and tag set together. Closing the
                // sheet is left to the caller through onDismiss.
                Button(
                    onClick = {
                        onSave(selectedLabel, noteText, localSelectedIds)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .height(44.dp),
                    enabled = !isSaving,
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColor.primary)
                ) {
                    // The label switches to the saving text while either save flag is set,
                    // matching the disabled state.
                    Text(
                        text = if (isSaving) "保存中..." else "保存",
                        fontSize = AppTypography.size16
                    )
                }
            }
        }
    }
}

/**
 * Section headings share one color and size, so every heading changes together when this helper
 * changes.
 */
@Composable
private fun CandidateSettingSectionTitle(title: String) {
    Text(text = title, color = AppColor.textSub, fontSize = AppTypography.size13)
}
