/*
 * Edits one recruiter profile field, chosen by the key "email", "wechat" or "real_name". The key
 * maps to a spec giving title, placeholder, keyboard, length cap and validator. Typed text is
 * capped to the length limit, then trimmed and validated on save, and a valid value goes to
 * onSave. For real_name the view model loads auth info, and when its audit flag is "1" the field
 * is disabled and the user picks a display name saved through saveShowType instead. Results come
 * back as state.message (toast, then leave) or state.errorMessage (toast, then stay).
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.mine.ui.viewmodel.RecruiterProfileFieldEditViewModel
import com.solnevan.talent.ui.components.AppCheckIcon
import com.solnevan.talent.ui.components.ProfileTextFieldEditContent
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun RecruiterProfileFieldEditScreen(
    field: String,
    initialValue: String,
    onBack: () -> Unit,
    onSave: (String) -> Unit,
    viewModel: RecruiterProfileFieldEditViewModel = hiltViewModel()
) {
    // Keyed on field, so the spec is rebuilt only when the key changes; an unregistered key throws
    // here.
    val spec = remember(field) { recruiterProfileFieldSpec(field) }
    // Saved across configuration changes but reset when initialValue changes; the cursor starts at
    // the end, e.g. "abc" gives selection 3.
    var text by rememberSaveable(initialValue, stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(initialValue, selection = TextRange(initialValue.length)))
    }
    val isNameField = field == "real_name"
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on isNameField, so auth info is loaded once for the name field rather than on every
    // recomposition.
    LaunchedEffect(isNameField) {
        if (isNameField) viewModel.loadAuthInfo()
    }
    val authInfo = state.authInfo
    // While authInfo is still null the name counts as unaudited, so the field stays editable until
    // the info arrives.
    val isAudited = isNameField && authInfo?.isAudit == "1"
    // Each option pairs a show-type code with its label; blank names are skipped, so the list
    // holds zero, one or two entries.
    val displayOptions = remember(authInfo) {
        val info = authInfo ?: return@remember emptyList<Pair<String, String>>()
        buildList {
            if (info.realNameCn.isNotBlank()) add("1" to info.realNameCn)
            if (info.realName.isNotBlank()) add("2" to info.realName)
        }
    }
    // Audited names are not editable; the field shows the selected display name instead
    val effectiveText = if (isAudited) {
        // If no option matches selectedShowType, including when it is null, the field shows empty
        // text.
        TextFieldValue(displayOptions.firstOrNull { it.first == state.selectedShowType }?.second.orEmpty())
    } else {
        text
    }

    // The message is consumed before onBack so the toast and navigation do not repeat when the
    // effect runs again.
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        AppToast.show(message)
        viewModel.consumeMessage()
        onBack()
    }
    // Errors are shown and cleared but the screen stays open for another attempt.
    LaunchedEffect(state.errorMessage) {
        val message = state.errorMessage ?: return@LaunchedEffect
        AppToast.show(message)
        viewModel.clearError()
    }

    // Over-long input is cut rather than rejected, e.g. pasting 25 characters into real_name keeps
    // the first 20.
    ProfileTextFieldEditContent(
        title = spec.title,
        placeholder = spec.placeholder,
        value = effectiveText,
        onValueChange = { value ->
            text = if (value.text.length <= spec.maxLength) value else value.copy(
                text = value.text.take(spec.maxLength)
            )
        },
        onBack = onBack,
        onSaveClick = {
            if (isAudited) {
                // Saving an audited name requires a chosen option; the typed text is ignored on
                // this path.
                if (state.selectedShowType == null) {
                    AppToast.show("请选择显示名称")
                } else {
                    viewModel.saveShowType()
                }
            } else {
                // Trimming comes before validation, so "  a@b " is checked and saved as "a@b".
                val value = text.text.trim()
                val error = spec.validate(value)
                if (error != null) {
                    AppToast.show(error)
                } else {
                    onSave(value)
                }
            }
        },
        keyboardType = spec.keyboardType,
        enabled = !isAudited,
        content = {
            if (isAudited && displayOptions.isNotEmpty()) {
                // The picker appears only for an audited name with at least one non-blank option.
                Text(
                    "对外显示名称",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size15,
                    fontWeight = AppTypography.weightBold,
                    modifier = Modifier.padding(start = 16.dp, top = 32.dp, bottom = 12.dp)
                )
                // Tapping a row passes its code to the view model, which drives both the highlight
                // and the displayed text.
                displayOptions.forEach { (value, label) ->
                    val selected = value == state.selectedShowType
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 6.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (selected) AppColor.primarySoft else AppColor.bgPage)
                            .clickable { viewModel.selectShowType(value) }
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(label, color = AppColor.textMain, fontSize = AppTypography.size15, modifier = Modifier.weight(1f))
                        if (selected) AppCheckIcon(Modifier.size(20.dp))
                    }
                }
            }
        }
    )
}

/**
 * Unknown keys fail through error with an IllegalStateException rather than falling back to a
 * default spec.
 */
private fun recruiterProfileFieldSpec(field: String): RecruiterProfileFieldSpec {
    return when (field) {
        "email" -> RecruiterProfileFieldSpec(
            title = "修改邮箱地址",
            placeholder = "请输入邮箱地址",
            keyboardType = KeyboardType.Email,
            maxLength = 80,
            validate = { value ->
                when {
                    value.isBlank() -> "请填写邮箱地址"
                    value.any { it in '\u4E00'..'\u9FA5' } -> "请填写正确的邮箱地址"
                    value.contains("@") -> null
                    else -> "请填写正确的邮箱地址"
                }
            }
        )
        "wechat" -> RecruiterProfileFieldSpec(
            title = "修改微信号",
            placeholder = "请输入微信号",
            keyboardType = KeyboardType.Text,
            maxLength = 40,
            validate = { value -> if (value.isBlank()) "请填写微信号" else null }
        )
        "real_name" -> RecruiterProfileFieldSpec(
            title = "修改姓名",
            placeholder = "请输入姓名",
            keyboardType = KeyboardType.Text,
            maxLength = 20,
            validate = { value -> if (value.isBlank()) "请填写姓名" else null }
        )
        else -> error("未登记的招聘者资料字段：$field")
    }
}
