/*
 * Renders the address edit form, whose fields start from state.editing (empty when it is null),
 * plus the small composables the form is built from. AddressEditContent owns the label, detail
 * address, house number and default flag as saveable local state. AddressEditFields edits that
 * state through change callbacks, and the trimmed values go to onSave. A non-blank map result
 * overwrites the detail address, and selectedRegionText feeds the rule that enables saving. While
 * state.isSaving is true, both buttons are disabled.
 */
package com.solnevan.talent.domain.common.address.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageUiState
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.components.AppCenteredTopBar
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun AddressEditContent(
    state: AddressManageUiState,
    onBack: () -> Unit,
    onSave: (String, String, String, Boolean) -> Unit,
    onDelete: () -> Unit,
    selectedMapAddress: String?,
    onPickRegion: (Int, Int, Int) -> Unit,
    onPickWorkLocation: (String, Double, Double) -> Unit
) {
    val context = LocalContext.current
    val editing = state.editing
    // Each field is keyed on editing?.id, so moving to a different record resets it to that
    // record's values. Under the same id, user edits survive recomposition and configuration
    // changes.
    var selectedAddressLabel by rememberSaveable(editing?.id) { mutableStateOf(editing?.addressLabel ?: "") }
    var detailAddress by rememberSaveable(editing?.id) { mutableStateOf(editing?.address ?: "") }
    var houseNumber by rememberSaveable(editing?.id) { mutableStateOf(editing?.houseNumber ?: "") }
    // Only isPrimary == 1 starts the switch on; any other value, or a null editing, leaves it off.
    var isDefaultAddress by rememberSaveable(editing?.id) { mutableStateOf(editing?.isPrimary == 1) }
    // Label and house number are optional here. For example, a chosen province with a detail
    // address of "  " is still blank, so the save button stays disabled.
    val canSave = state.selectedRegionText().isNotBlank() && detailAddress.isNotBlank() && !state.isSaving

    // This runs on first composition as well, after the fields are seeded, so a non-blank map
    // result present on entry replaces the record's address. It is keyed on the string itself, so
    // receiving the same address again does not relaunch it and does not undo later manual edits.
    // Null or blank results are ignored, so typed text is kept.
    LaunchedEffect(selectedMapAddress) {
        if (!selectedMapAddress.isNullOrBlank()) {
            detailAddress = selectedMapAddress
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
    ) {
        AddressEditTopBar(onBack = onBack)
        // weight(1f) gives the list the remaining height, which keeps the button bar pinned to the
        // bottom of the column.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 20.dp)
        ) {
            // The whole form is a single item; the LazyColumn is used only to make it scroll.
            item {
                AddressEditFields(
                    editing = editing,
                    state = state,
                    onPickRegion = onPickRegion,
                    onPickWorkLocation = onPickWorkLocation,
                    detailAddress = detailAddress,
                    selectedAddressLabel = selectedAddressLabel,
                    isDefaultAddress = isDefaultAddress,
                    houseNumber = houseNumber,
                    onDetailAddressChange = { detailAddress = it },
                    onHouseNumberChange = { houseNumber = it },
                    onDefaultAddressChange = { isDefaultAddress = it },
                    onSelectedAddressLabelChange = { selectedAddressLabel = it }
                )
            }
        }
        // Applying navigationBarsPadding and then imePadding keeps the buttons above both the
        // system navigation bar and the soft keyboard.
        Box(
            Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .imePadding()
                .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
            ) {
                // The delete button appears only when a record is being edited, and it cannot be
                // tapped while a save is in flight.
                if (editing != null) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(54.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(AppColor.bgInput)
                            .clickable(enabled = !state.isSaving, onClick = onDelete),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "删除",
                            color = AppColor.primary,
                            fontSize = AppTypography.size16,
                            fontWeight = AppTypography.weightBold
                        )
                    }
                }
                // Alone, the save button takes the full row. Beside delete it gets 2 of 3 weight
                // shares, roughly two thirds of the width after the 10dp gap.
                Box(
                    modifier = Modifier
                        .weight(if (editing == null) 1f else 2f)
                        .height(54.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (canSave) AppColor.primary else AppColor.disabled)
                        .clickable(enabled = canSave) {
                            // Values are trimmed only at save time, so the text fields still show
                            // spaces while typing. The label may be an empty string when no chip
                            // is selected.
                            onSave(selectedAddressLabel.trim(), detailAddress.trim(), houseNumber.trim(), isDefaultAddress)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The label only changes while saving; clicks are already blocked because
                    // canSave is false then.
                    Text(
                        if (state.isSaving) "保存中" else "保存",
                        color = Color.White,
                        fontSize = AppTypography.size16,
                        fontWeight = AppTypography.weightBold
                    )
                }
            }
        }
    }
}


@Composable
internal fun AddressDefaultSwitchRow(
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) stretches the text so the switch is pushed to the end of the row.
        Text("设为默认地址", color = AppColor.textMain, fontSize = AppTypography.size16, modifier = Modifier.weight(1f))
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled
        )
    }
}

@Composable
internal fun AddressLabelChipGroup(
    options: List<String>,
    selected: String,
    loading: Boolean,
    onSelect: (String) -> Unit
) {
    // Converting 14.dp to sp divides out the font scale, so chip text renders at 14dp whatever the
    // user's font-size setting.
    val labelFontSize = with(LocalDensity.current) { 14.dp.toSp() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 18.dp)
    ) {
        Text("地址标签（选填）", color = AppColor.textSub, fontSize = AppTypography.size14)
        // An empty list with loading false is shown as the failure message, so an empty but
        // successful result looks the same as an error.
        if (options.isEmpty()) {
            Text(
                text = if (loading) "标签加载中" else "地址标签加载失败，请稍后重试",
                color = AppColor.placeholder,
                fontSize = AppTypography.size14,
                modifier = Modifier.padding(top = 12.dp)
            )
        } else {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
            ) {
                options.forEach { label ->
                    val checked = label == selected
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (checked) AppColor.primarySoft else AppColor.bgInput)
                            .border(1.dp, if (checked) AppColor.primary else Color.Transparent, RoundedCornerShape(6.dp))
                            .clickable { onSelect(if (checked) "" else label) }
                            .height(32.dp)
                            .widthIn(min = 60.dp)
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(label, color = if (checked) AppColor.primary else AppColor.textMain, fontSize = labelFontSize)
                    }
                }
            }
        }
    }
}

@Composable
private fun AddressEditTopBar(
    onBack: () -> Unit
) {
    // With an empty title, the shared bar shows just the back button; it is 64dp tall and pads for
    // the status bar itself.
    AppCenteredTopBar(
        title = "",
        onBack = onBack,
        height = 64.dp,
        statusBarPadding = true
    )
}

/**
 * This standalone bar is separate from the edit screen's bar. The back button sits vertically
 * centred at the start, and the title is drawn centred only when it is non-blank.
 */
@Composable
fun AddressTopBar(
    title: String,
    onBack: () -> Unit
) {
    Box(
        Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .statusBarsPadding()
            .height(56.dp),
        contentAlignment = Alignment.TopStart
    ) {
        AppBackButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart)
        )
        if (title.isNotBlank()) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = AppColor.textMain,
                fontSize = AppTypography.size17,
                fontWeight = AppTypography.weightBold
            )
        }
    }
}

@Composable
internal fun AddressWarningText(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // The 3dp top offset moves the 20dp badge down to line up with the first line of the
        // 18-unit line-height text beside it.
        Box(
            modifier = Modifier
                .padding(top = 3.dp)
                .size(20.dp)
                .clip(CircleShape)
                .background(AppColor.primary),
            contentAlignment = Alignment.Center
        ) {
            Text("!", color = Color.White, fontSize = AppTypography.size14, fontWeight = FontWeight.Bold)
        }
        Text(
            text = "必须填写真实详细地址，如苏州市x路x大厦x层x室。若发现造假或被举报不准确，将影响账号使用！",
            color = AppColor.textSub,
            fontSize = AppTypography.size12,
            lineHeight = AppTypography.size18,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

@Composable
internal fun AddressPlainInputRow(
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit
) {
    // The fixed 104dp height with centred content keeps every input row the same size, whatever
    // the label or value.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(104.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(label, color = AppColor.textSub, fontSize = AppTypography.size14)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The placeholder sits under the field in the same TopStart box. A whitespace-only
            // value counts as blank, so the placeholder stays visible behind typed spaces.
            if (value.isBlank()) {
                Text(placeholder, color = AppColor.placeholder, fontSize = AppTypography.size16)
            }
            // singleLine keeps Enter from inserting line breaks, so the value stays one line
            // inside the fixed row height.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size16),
                cursorBrush = SolidColor(AppColor.primary),
                modifier = Modifier.fillMaxWidth()
            )
        }
        HorizontalDivider(color = AppColor.line, thickness = 0.5.dp)
    }
}

/**
 * Builds the region string that canSave checks. In other-region mode it returns only the province
 * name, which may be empty when no province is chosen.
 */
internal fun AddressManageUiState.selectedRegionText(): String {
    if (isOtherRegionMode) return selectedProvince?.regionName.orEmpty()
    // A second-level selection whose areaLevel is "district" is dropped, so only the province and
    // selectedDistrict contribute in that case.
    val second = if (selectedSecond?.areaLevel == "district") null else selectedSecond
    // Names are trimmed, blanks removed, duplicates removed, then joined with no separator.
    // Example: province "Jiangsu", second "Suzhou", district "Gusu" gives "JiangsuSuzhouGusu". If
    // the second level repeats the province name, one copy is removed, so nothing appears twice.
    return listOfNotNull(selectedProvince?.regionName, second?.regionName, selectedDistrict?.regionName)
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .distinct()
        .joinToString("")
}
