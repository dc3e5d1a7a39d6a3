/*
 * Renders the body of the add/edit address form. It shows a title that depends on whether an
 * address is being edited, then a region row, a work-location row, a house-number input, a
 * default-address switch, a label chip group and a warning text. Field values arrive as parameters
 * and every change leaves through a callback, so the caller owns the form state. Region selections
 * and map coordinates are read from the view model's UI state. Click handlers are held in
 * remember, keyed on what they capture, so they are rebuilt only when those inputs change.
 */
package com.solnevan.talent.domain.common.address.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageUiState
import com.solnevan.talent.ui.components.AppFormRow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 地址编辑页列表中的表单项。 */
@Composable
internal fun AddressEditFields(
    editing: ManagedAddress?,
    state: AddressManageUiState,
    onPickRegion: (Int, Int, Int) -> Unit,
    onPickWorkLocation: (String, Double, Double) -> Unit,
    detailAddress: String,
    selectedAddressLabel: String,
    isDefaultAddress: Boolean,
    houseNumber: String,
    onDetailAddressChange: (String) -> Unit,
    onHouseNumberChange: (String) -> Unit,
    onDefaultAddressChange: (Boolean) -> Unit,
    onSelectedAddressLabelChange: (String) -> Unit,
) {
    run {
        // A null editing value means add mode; any non-null ManagedAddress shows the edit title.
        val text: String = if (editing == null) "添加地址" else "编辑地址"
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 24.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size24,
            fontWeight = AppTypography.weightBold,
            textAlign = TextAlign.Start
        )

        val value: String = state.selectedRegionText()
        // The lambda reads state at click time, so state is a key; a new state instance yields a
        // fresh lambda rather than one holding stale selections.
        val onRegionClick: () -> Unit = remember(onPickRegion, state) {
            {
                // Missing selections are sent as 0; for example, a chosen province with nothing
                // below it gives onPickRegion(provinceId, 0, 0).
                val provinceId = state.selectedProvince?.areaId ?: 0
                // 二级项为区县级时不作为城市传出
                val secondId = state.selectedSecond
                    ?.takeIf { it.areaLevel != "district" }
                    ?.areaId ?: 0
                val districtId = state.selectedDistrict?.areaId ?: 0
                onPickRegion(provinceId, secondId, districtId)
            }
        }
        AppFormRow(
            "所在区域",
            value,
            "请选择省市区",
            labelFontSize = AppTypography.size14,
            valueFontSize = AppTypography.size16,
            onClick = onRegionClick
        )

        val value2: String = detailAddress
        // detailAddress is a key because the lambda forwards it to the picker; without it the
        // picker would receive the address from an earlier composition.
        val onWorkLocationClick: () -> Unit = remember(state, onPickWorkLocation, detailAddress) {
            {
                // A blank region text blocks the location picker with a toast, so a work location
                // can be chosen only after a region.
                if (state.selectedRegionText().isBlank()) {
                    AppToast.show("请先选择所在区域")
                } else {
                    onPickWorkLocation(
                        detailAddress,
                        state.selectedMapLatitude,
                        state.selectedMapLongitude
                    )
                }
            }
        }
        AppFormRow(
            "工作地点",
            value2,
            "请选择详细地址",
            labelFontSize = AppTypography.size14,
            valueFontSize = AppTypography.size16,
            onClick = onWorkLocationClick
        )

        val value3: String = houseNumber
        val onHouseNumberChange: (String) -> Unit = remember(onHouseNumberChange) {
            { onHouseNumberChange(it) }
        }
        AddressPlainInputRow(
            "楼层/单元室/门牌号",
            value3,
            "请输入门牌号",
            onHouseNumberChange
        )

        // z is the switch's checked value and z2 its enabled flag; an existing address with
        // isPrimary equal to 1 disables the switch, while add mode (editing null) leaves it
        // enabled.
        val z: Boolean = isDefaultAddress
        // 已是默认地址时不可再切换
        val z2: Boolean = editing?.isPrimary != 1
        val onPrimaryChange: (Boolean) -> Unit = remember(onDefaultAddressChange) {
            { onDefaultAddressChange(it) }
        }
        AddressDefaultSwitchRow(
            z,
            z2,
            onPrimaryChange
        )

        // The chip group gets only each label's itemName, so the selected value and the change
        // callback both work with those name strings.
        val list = state.addressLabels.map { it.itemName }
        val value4: String = selectedAddressLabel
        val addressLabelsLoading: Boolean = state.isAddressLabelsLoading
        val onLabelChange: (String) -> Unit = remember(onSelectedAddressLabelChange) {
            { onSelectedAddressLabelChange(it) }
        }
        AddressLabelChipGroup(
            list,
            value4,
            addressLabelsLoading,
            onLabelChange
        )
        AddressWarningText(
            Modifier.padding(top = 34.dp)
        )
    }
}
