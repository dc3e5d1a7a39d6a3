/*
 * Edits a WeChat ID in one text field seeded from initialWechat. On save, the text is trimmed and
 * handed to onSave only when something is left; otherwise a toast asks the user to fill it in.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.components.ProfileTextFieldEditContent

/**
 * 微信号编辑：去除首尾空白后非空才回调 [onSave]，否则提示填写。
 */
@Composable
fun ResumeWechatEditScreen(
    initialWechat: String = "",
    onBack: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Keyed on initialWechat, so a new initial value resets the field, and TextFieldValue.Saver
    // keeps the text and selection across recreation.
    val field = rememberSaveable(
        initialWechat,
        stateSaver = TextFieldValue.Saver,
    ) {
        // The cursor starts at the end: "abc" gives TextRange(3).
        mutableStateOf(TextFieldValue(initialWechat, TextRange(initialWechat.length)))
    }
    ProfileTextFieldEditContent(
        title = "修改微信号",
        placeholder = "请输入微信号",
        value = field.value,
        onValueChange = { field.value = it },
        onBack = onBack,
        onSaveClick = {
            val t = field.value.text.trim()
            if (t.isBlank()) {
                AppToast.show("请填写微信号")
            } else {
                // The trimmed text is passed on, e.g. " wx01 " becomes "wx01".
                onSave(t)
            }
        },
        supportingText = "微信号（用于交换微信）",
    )
}
