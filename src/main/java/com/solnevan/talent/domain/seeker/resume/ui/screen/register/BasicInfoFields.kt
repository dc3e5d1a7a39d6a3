/*
 * Renders the basic-info inputs of a registration form as stateless composables: a single-line
 * name field with clear and confirm actions, a two-button gender choice, and a year and month
 * birthday pair. Each section takes its current value from the caller and reports edits only
 * through callbacks. The caller therefore owns the state and must pass each new value back before
 * the UI changes. The birthday section builds its year and month lists and hands each one to
 * BasicInfoWheelColumn.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.util.CompatDate
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun BasicInfoNameSection(
    value: String,
    onChange: (String) -> Unit,
    onConfirm: () -> Unit
) {
    // Read once per composition. It can be null when no software keyboard controller is available,
    // which is why the confirm handler uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    BasicTextField(
        value = value,
        onValueChange = onChange,
        singleLine = true,
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .clip(RoundedCornerShape(6.dp))
            .border(BorderStroke(1.dp, registerRed), RoundedCornerShape(6.dp))
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp),
        textStyle = TextStyle(
            color = AppColor.textMain,
            fontSize = AppTypography.size16_XSAIIZE,
            fontWeight = AppTypography.weightRegular
        ),
        decorationBox = { inner ->
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives the input the width left over after the trailing icon and
                // confirm text. The hint is placed in the same Box before inner(), so it occupies
                // the input's spot and disappears as soon as value holds any text.
                Box(modifier = Modifier.weight(1f)) {
                    if (value.isEmpty()) {
                        Text(
                            text = "请输入2-25个汉字或4-50个字母",
                            color = AppColor.disabled,
                            fontSize = AppTypography.size16_XSAIIZE
                        )
                    }
                    inner()
                }
                if (value.isNotEmpty()) {
                    // Clearing goes through onChange("") rather than local state. Once the caller
                    // stores the empty string, this icon and the confirm text leave the
                    // composition and the hint comes back.
                    AppAssetIcon(
                        resId = R.drawable.legacy_icon_close_search,
                        modifier = Modifier
                            .size(18.dp)
                            .clickable { onChange("") }
                    )
                    Text(
                        text = "确定",
                        color = registerRed,
                        fontSize = AppTypography.size16_XSAIIZE,
                        fontWeight = AppTypography.weightSemiBold,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .clickable {
                                // The keyboard is hidden before onConfirm runs, so the caller's
                                // confirm handling starts with the keyboard already dismissed.
                                keyboardController?.hide()
                                onConfirm()
                            }
                    )
                }
            }
        }
    )
}

@Composable
fun BasicInfoGenderSection(
    gender: Int?,
    onSelect: (Int) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Gender is encoded as 1 for the first button and 2 for the second. A null or any other
        // value leaves both buttons unselected, and clicking a button that is already selected
        // sends its code again.
        BasicInfoGenderButton(
            label = "男",
            selected = gender == 1,
            modifier = Modifier.width(145.dp),
            onClick = { onSelect(1) }
        )
        BasicInfoGenderButton(
            label = "女",
            selected = gender == 2,
            modifier = Modifier.width(145.dp),
            onClick = { onSelect(2) }
        )
    }
}

@Composable
private fun BasicInfoGenderButton(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // An unselected button gets a 0dp transparent border and the page background. The two states
    // therefore differ in fill, border and a 1dp difference in corner radius.
    val shape = RoundedCornerShape(if (selected) 6.dp else 7.dp)
    Box(
        modifier = modifier
            .height(55.dp)
            .clip(shape)
            .background(if (selected) Color(0x1AFC5743) else AppColor.bgPage)
            .border(
                BorderStroke(if (selected) 1.dp else 0.dp, if (selected) registerRed else Color.Transparent),
                shape
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (selected) registerRed else AppColor.textMain,
            fontSize = AppTypography.size16_XSAIIZE,
            fontWeight = AppTypography.weightRegular
        )
    }
}

@Composable
fun BasicInfoBirthdayPicker(
    birthdayYear: Int,
    birthdayMonth: Int,
    onYear: (Int) -> Unit,
    onMonth: (Int) -> Unit
) {
    // Years run newest first, from currentYear() minus 18 down to 1960. With currentYear()
    // returning Y, the list starts at Y-18 and holds Y-1977 entries. If Y-18 is below 1960, the
    // range and the list are empty. Nothing here checks that birthdayYear is in the list.
    val yearValues = (1960..CompatDate.currentYear() - 18).toList().reversed()
    val monthValues = (1..12).toList()
    // Both wheel columns get weight 1f, so they split the row width equally.
    Row(modifier = Modifier.fillMaxWidth()) {
        BasicInfoWheelColumn(
            selected = birthdayYear,
            values = yearValues,
            suffix = "年",
            modifier = Modifier.weight(1f),
            onSelect = onYear
        )
        BasicInfoWheelColumn(
            selected = birthdayMonth,
            values = monthValues,
            suffix = "月",
            modifier = Modifier.weight(1f),
            onSelect = onMonth
        )
    }
}
