/*
 * Renders a sheet for editing a candidate's follow-up label and free-text note inside a
 * ChatSettingsBottomSheet. The label and text live in local Compose state seeded from the incoming
 * note and re-seeded by a LaunchedEffect keyed on that note. While isLoading is true, a loading
 * message replaces the form. The save button below is disabled during loading or saving, and when
 * tapped it hands the current label and text to onSave.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ChatCandidateNoteDialog(
    note: CandidateNote?,
    isLoading: Boolean,
    isSaving: Boolean,
    onSave: (Int, String) -> Unit,
    onDismiss: () -> Unit
) {
    // A null note starts the form at label 0 with an empty string, so the editor opens blank when
    // no note exists yet.
    var selectedLabel by remember { mutableIntStateOf(note?.label ?: 0) }
    var noteText by remember { mutableStateOf(note?.note.orEmpty()) }

    // Reset the edited values whenever a different note arrives
    LaunchedEffect(note) {
        // Keyed on note, this runs on first composition and whenever a note unequal to the
        // previous one arrives, overwriting any unsaved user edits at that moment.
        selectedLabel = note?.label ?: 0
        noteText = note?.note.orEmpty()
    }

    ChatSettingsBottomSheet(
        title = "设置跟进状态和备注",
        helperText = "仅招聘者可见",
        onDismiss = onDismiss
    ) {
        if (isLoading) {
            Text(
                text = "备注加载中...",
                color = AppColor.placeholder
            )
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CandidateFollowStatusSelector(
                    selectedStatus = selectedLabel,
                    onLabelSelected = { selectedLabel = it },
                    modifier = Modifier.fillMaxWidth(),
                    chipModifier = Modifier.padding(end = 8.dp, bottom = 8.dp),
                    selectedContentColor = Color.White
                )

                AppDialogTextField(
                    value = noteText,
                    onValueChange = { value ->
                        if (value.length <= 200) {
                            // An edit that would exceed 200 characters is rejected whole rather
                            // than truncated, so pasting 250 characters into an empty field leaves
                            // it empty.
                            noteText = value
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    placeholder = "请输入备注信息",
                    maxLength = 200
                )
            }
        }

        // The button sits outside the loading branch, so it stays visible while loading; its
        // colour and clickability share the same isLoading/isSaving check.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp)
                .height(44.dp)
                .background(
                    color = if (isLoading || isSaving) AppColor.disabled else AppColor.primary,
                    shape = RoundedCornerShape(5.dp)
                )
                .clickable(enabled = !isLoading && !isSaving) {
                    // Only reports the edited values; nothing here closes the sheet or clears
                    // state, which is left to the caller.
                    onSave(selectedLabel, noteText)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (isSaving) "保存中..." else "保存",
                color = Color.White,
                fontSize = AppTypography.size16
            )
        }
    }
}
