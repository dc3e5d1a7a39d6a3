/*
 * Screen for editing the name: the typed text is kept in saveable state and passed to a shared
 * text-field editor. Saving trims the text, then either shows a toast for blank input or hands the
 * trimmed name to onSave.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.components.ProfileTextFieldEditContent

/** 修改姓名页。 */
@Composable
fun EditNameScreen(
    initialName: String,
    initial: Int?,
    onBack: () -> Unit,
    onSave: (String) -> Unit,
) {
    // 光标初始放在姓名末尾。
    var text by rememberSaveable(initialName, stateSaver = TextFieldValue.Saver) {
        // Keying on initialName resets the field when a new name arrives; for "Tom" the cursor
        // starts collapsed at index 3.
        mutableStateOf(TextFieldValue(initialName, TextRange(initialName.length)))
    }
    // Trimming runs before the blank check, so "  " shows the toast while " Ann " saves "Ann".
    ProfileTextFieldEditContent(
        title = "修改姓名",
        placeholder = "请输入姓名",
        value = text,
        onValueChange = { text = it },
        onBack = onBack,
        onSaveClick = {
            val v = text.text.trim()
            if (v.isBlank()) AppToast.show("请填写姓名") else onSave(v)
        },
    )
}
