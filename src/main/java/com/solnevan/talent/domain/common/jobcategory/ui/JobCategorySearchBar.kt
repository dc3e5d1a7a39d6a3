/*
 * Draws a one-line search input: a search icon, a text field with a placeholder laid beneath it,
 * and a clear button at the end. The caller holds the text, gets each edit through onValueChange
 * and resets it in onClear, so the row keeps no state of its own.
 */
package com.solnevan.talent.domain.common.jobcategory.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.components.AppCloseIcon
import com.solnevan.talent.ui.components.AppSearchIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Typed text only shows up once the caller feeds the new string back as value.
 */
@Composable
fun JobCategorySearchBox(
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit
) {
    // Modifier order matters: the outer padding sets a 16dp margin before the 55dp border box.
    // Clipping before background keeps the fill inside the 6dp corners. The last padding insets
    // the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp, bottom = 8.dp)
            .height(55.dp)
            .border(
                width = 1.dp,
                color = AppColor.placeholder,
                shape = RoundedCornerShape(6.dp)
            )
            .clip(RoundedCornerShape(6.dp))
            .background(AppColor.bgCard)
            .padding(start = 16.dp, end = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        /** 아이콘 **/
        AppSearchIcon(modifier = Modifier.size(18.dp))

        Spacer(modifier = Modifier.width(11.dp))

        /** 텍스트 박스 **/
        androidx.compose.foundation.layout.Box(modifier = Modifier.weight(1f)) {
            // Checks isBlank rather than isEmpty, so a value of only spaces, such as "  ", still
            // shows the placeholder.
            if (value.isBlank()) {
                Text(
                    text = placeholder,
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size15
                )
            }
            // This comes after the placeholder in the Box, so it draws on top of it and receives
            // the taps.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = TextStyle(
                    color = AppColor.textMain,
                    fontSize = AppTypography.size15
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }

        // This is the opposite check to the placeholder, so exactly one of the placeholder or the
        // clear button is shown.
        if (value.isNotBlank()) {
            // The 24dp clickable box gives a larger touch area than the 16dp icon.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onClear() },
                contentAlignment = Alignment.Center
            ) {
                AppCloseIcon(modifier = Modifier.size(16.dp))
            }
        }
    }
}
