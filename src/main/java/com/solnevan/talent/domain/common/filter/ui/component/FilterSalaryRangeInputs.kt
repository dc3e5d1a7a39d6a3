/*
 * Renders a wage range as two numeric text fields side by side, with a "至" label between them. The
 * caller owns both values as strings and gets every edit through the two callbacks. Nothing here
 * parses, validates or orders the values, so a minimum above the maximum is passed on unchanged.
 * The private helper draws each field as an input stacked over a thin underline.
 */
package com.solnevan.talent.domain.common.filter.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun FilterSalaryRangeInputs(
    minWage: String,
    maxWage: String,
    onMinWageChange: (String) -> Unit,
    onMaxWageChange: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both fields use weight(1f), so they split equally the width left after the label and the
        // two 8dp gaps.
        FilterWageInput(
            value = minWage,
            placeholder = "最低月薪",
            onValueChange = onMinWageChange,
            modifier = Modifier.weight(1f),
        )
        Text(
            text = "至",
            color = AppColor.textSub,
            fontSize = AppTypography.size14,
        )
        FilterWageInput(
            value = maxWage,
            placeholder = "最高月薪",
            onValueChange = onMaxWageChange,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun FilterWageInput(
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.height(40.dp),
    ) {
        // weight(1f) gives this box all of the 40dp column height that the divider does not use.
        // Center alignment stacks the placeholder and the field on the same spot.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // The check uses isBlank, not isEmpty, so a value of only spaces still shows the
            // placeholder behind it.
            if (value.isBlank()) {
                Text(
                    text = placeholder,
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size14,
                )
            }
            // KeyboardType.Number only picks the on-screen keyboard and does not filter
            // characters, so any text reaches onValueChange. The placeholder is also the
            // accessibility description, so it is still announced after typed text hides it.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = placeholder },
                textStyle = TextStyle(
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14,
                    textAlign = TextAlign.Center,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
        }
        HorizontalDivider(
            color = AppColor.line,
            thickness = 0.5.dp,
        )
    }
}
