/*
 * Draws two rows of a work-experience edit form: a general picker row and a start/end date row.
 * Each row puts a label above a value line that ends in an arrow. When a value is blank, the row
 * shows placeholder text in the placeholder colour. Taps go back to the caller through callbacks,
 * and the rows keep no state, so the caller must pass in new values to change what is shown.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun WorkPickerRow(
    label: String,
    value: String,
    placeholder: String,
    onClick: () -> Unit,
    multiLine: Boolean = false,
    hideDivider: Boolean = false,
) {
    // The whole column is clickable, so a tap on the label, value, arrow or divider spacing fires
    // onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Text(label, color = workEditLabel, fontSize = AppTypography.size15)
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 38.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // isBlank treats whitespace-only values as empty, so they show the placeholder.
            // weight(1f) takes the remaining width, which keeps the arrow pinned at the end.
            Text(
                text = value.ifBlank { placeholder },
                modifier = Modifier.weight(1f),
                color = if (value.isBlank()) workEditPlaceholder else workEditText,
                fontSize = AppTypography.size17,
                fontWeight = AppTypography.weightRegular,
                maxLines = if (multiLine) 2 else 1,
            )
            AppRightArrow()
        }
        // hideDivider also drops the divider's 12dp top and 16dp bottom padding, so the row ends
        // right after the value line.
        if (!hideDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
                color = workEditLine,
            )
        }
    }
}

@Composable
fun WorkDateRow(
    startDate: String,
    endDate: String,
    isCurrent: Boolean,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
) {
    // This column is not clickable. Only the two date boxes respond to taps, while the separator
    // and arrow do nothing.
    Column(modifier = Modifier.fillMaxWidth()) {
        Text("在职时间", color = workEditLabel, fontSize = AppTypography.size15)
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 38.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onStartClick),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = startDate.ifBlank { "入职时间" },
                    color = if (startDate.isBlank()) workEditPlaceholder else workEditText,
                    fontSize = AppTypography.size17,
                )
            }
            Text(
                "至",
                modifier = Modifier.padding(horizontal = 18.dp),
                color = workEditLabel,
                fontSize = AppTypography.size17,
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onEndClick),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = when {
                        isCurrent -> "至今"
                        endDate.isBlank() -> "离职时间"
                        else -> endDate
                    },
                    color = if (!isCurrent && endDate.isBlank()) workEditPlaceholder else workEditText,
                    fontSize = AppTypography.size17,
                )
            }
            AppRightArrow()
        }
        // The divider is always drawn here because this row has no hideDivider option.
        HorizontalDivider(
            modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
            color = workEditLine,
        )
    }
}
