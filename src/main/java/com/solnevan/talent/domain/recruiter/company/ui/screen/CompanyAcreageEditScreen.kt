/*
 * Provides a screen for editing a company's business area in square metres. The current value
 * comes from the view model's UI state and seeds a locally held text buffer. Input is limited to
 * digits. Tapping the save action passes a one-entry map to saveField and then leaves the screen.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 营业面积：
 *  - 纯数字输入（平方米）。
 *  - 提交 mapOf("business_area_sqm" to <int>)。
 */
@Composable
fun CompanyAcreageEditScreen(
    onBack: () -> Unit,
    model: CompanyInfoViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so state stops updating when the
    // screen is not visible.
    val state by model.uiState.collectAsStateWithLifecycle()
    // A null info or a null area both give an empty string, and the placeholder is shown in that
    // case.
    val initial = state.info?.businessAreaSqm?.toString().orEmpty()
    // The buffer is keyed on initial, so it resets whenever the loaded value changes, for example
    // when info arrives after the first composition; any edit made before that is replaced. It
    // also survives configuration changes.
    var value by rememberSaveable(initial) { mutableStateOf(initial) }

    AppScreenScaffold(
        title = "营业面积",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            Text(
                "保存",
                color = AppColor.primary,
                fontWeight = AppTypography.weightSemiBold,
                fontSize = AppTypography.size16,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .clickable {
                        // An empty field is sent as null, and so is a digit string beyond Int
                        // range such as "3000000000"; "120" is sent as 120.
                        model.saveField(mapOf("business_area_sqm" to value.toIntOrNull()))
                        // Navigation happens right after the call, without waiting for any save
                        // result.
                        onBack()
                    }
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
        ) {
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Because all() is true for an empty string, clearing the field is accepted. A
                // change containing any non-digit, such as a pasted "12.5" or "-3", is rejected
                // whole and the previous text stays.
                BasicTextField(
                    value = value,
                    onValueChange = { v ->
                        if (v.all { it.isDigit() }) value = v
                    },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(color = AppColor.textDark, fontSize = AppTypography.size15),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    decorationBox = { inner ->
                        if (value.isBlank()) Text(
                            "请输入营业面积",
                            color = AppColor.textMuted,
                            fontSize = AppTypography.size15
                        )
                        inner()
                    }
                )
                // The field takes all remaining width through weight(1f), so this unit label stays
                // at the right edge.
                Text("㎡", color = AppColor.textMuted, fontSize = AppTypography.size16)
            }
            Spacer(Modifier.height(8.dp))
            // The divider draws the underline beneath the input row.
            HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
        }
    }
}
