/*
 * A one-field screen for naming a custom welfare tag. The typed text lives in saveable state. The
 * 确定 action in the scaffold's top bar stays greyed and unclickable until the text contains a
 * non-blank character; once tapped, it passes the trimmed text to onSelect. The field's decoration
 * box hands the current keyword and the inner field to KeywordEmptyGate, which wraps the field's
 * drawing.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 自定义福利标签：输入标签名称，确定后把去掉首尾空白的名称交给 [onSelect]。 */
@Composable
fun CompanyWelfareCustomTagScreen(
    onBack: () -> Unit,
    onSelect: (String) -> Unit,
) {
    // rememberSaveable keeps the typed keyword across configuration changes. It starts empty, so
    // the confirm action starts disabled.
    var keyword by rememberSaveable { mutableStateOf("") }
    // The colour and the clickable flag of 确定 both read keyword.isNotBlank(), so they always
    // agree. Input "   " gives a grey, inert action, while input "  snacks " sends "snacks" to
    // onSelect.
    AppScreenScaffold(
        title = "自定义标签",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            Text(
                text = "确定",
                color = if (keyword.isNotBlank()) AppColor.primary else AppColor.disabled,
                fontSize = AppTypography.size15,
                modifier = Modifier
                    .clickable(enabled = keyword.isNotBlank()) { onSelect(keyword.trim()) }
                    .padding(horizontal = 16.dp)
            )
        }
    ) { padding ->
        BasicTextField(
            value = keyword,
            onValueChange = { keyword = it },
            singleLine = true,
            textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14),
            modifier = Modifier
                .padding(padding)
                .padding(16.dp)
                .fillMaxWidth(),
            decorationBox = { inner -> KeywordEmptyGate(keyword) { inner() } }
        )
    }
}
