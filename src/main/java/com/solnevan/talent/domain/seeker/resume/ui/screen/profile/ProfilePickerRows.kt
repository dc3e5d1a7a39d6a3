/*
 * Supplies the pieces of a profile edit screen: clickable rows that show a label and a current
 * value with an arrow, grouped into card-colored sections and split by indented dividers. It also
 * has helpers that turn stored codes and strings into display text. The option lists map integer
 * codes to labels, which the label helpers look up. The color getters are composable, so they can
 * only be read during composition.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

    /**
     * Codes run 0 to 2, and a null or unknown code matches no entry, so genderLabel returns an
     * empty string.
     */
    val genderOptions = listOf(Option("保密", 0), Option("男", 1), Option("女", 2))
    val maritalOptions = listOf(Option("保密", 0), Option("未婚", 1), Option("已婚", 2), Option("离异", 3))

    val pageBg: Color @Composable get() = AppColor.bgInput
    val textMain: Color @Composable get() = AppColor.textMain
    val textSub: Color @Composable get() = AppColor.placeholder
    val divider: Color @Composable get() = AppColor.line

    @Composable
    fun ProfileSection(content: @Composable () -> Unit) {
        Column(Modifier.fillMaxWidth().background(AppColor.bgCard)) { content() }
    }

    @Composable
    fun ProfileRow(
        label: String,
        value: String,
        placeholder: String = "",
        onClick: () -> Unit,
        trailing: (@Composable () -> Unit)? = null,
        height: Dp = 52.dp,
    ) {
        // clickable comes before padding, so the 16dp side insets are part of the tap area.
        Row(
            Modifier.fillMaxWidth().height(height).clickable(onClick = onClick).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label, color = textMain, fontSize = AppTypography.size15, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.weight(1f))
            // A trailing slot replaces both the value text and the arrow.
            if (trailing != null) {
                trailing()
            } else {
                // A blank value shows the placeholder in the disabled color; if the placeholder is
                // also empty, only the arrow shows.
                Text(
                    value.ifBlank { placeholder },
                    color = if (value.isBlank()) AppColor.disabled else textSub,
                    fontSize = AppTypography.size15,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(end = 6.dp),
                )
                Arrow()
            }
        }
    }

    @Composable fun ProfileDivider() {
        // The 16dp start inset lines the divider up with the row's label padding.
        HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = divider)
    }

    @Composable fun Arrow() {
        AppRightArrow(Modifier.size(width = 8.dp, height = 14.dp))
    }

    fun genderLabel(value: Int?): String = genderOptions.firstOrNull { it.value == value }?.label.orEmpty()
    /**
     * Unlike genderLabel, a null or unmatched code falls back to the same text as the code-0
     * option instead of an empty string.
     */
    fun maritalLabel(value: Int?): String = maritalOptions.firstOrNull { it.value == value }?.label ?: "保密"
    // First seven characters of the birthday, empty when it is shorter
    fun birthdayText(value: String?): String = value?.take(7)?.takeIf { value.length >= 7 }.orEmpty()
    /**
     * Blank parts are dropped and equal ones are merged, so ("X", "X") gives "X" and (null, "Y")
     * gives "Y".
     */
    fun regionText(province: String?, city: String?): String =
        listOf(province, city).filter { !it.isNullOrBlank() }.distinct().joinToString(" ")
    // Drops null values and trims string values
    fun Map<String, Any?>.clean(): Map<String, Any> =
        mapNotNull { (key, value) -> value?.let { key to if (it is String) it.trim() else it } }.toMap()
