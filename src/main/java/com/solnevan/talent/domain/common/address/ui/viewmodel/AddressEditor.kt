/*
 * Rewrites a caller-owned MutableStateFlow of AddressManageUiState, with one atomic copy per call.
 * Add and edit modes exclude each other: startAdd sets isAdding and clears editing, startEdit does
 * the reverse, and closeEditor clears both. Region and map fields are written only when a mode is
 * entered.
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel

import com.solnevan.talent.domain.common.address.model.AddressRegionSelection
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.address.model.resolveAddressRegion
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** 地址编辑抽屉状态编排：新增/编辑切换与关闭，统一重置抽屉附属字段。 */
class AddressEditor(
    private val state: MutableStateFlow<AddressManageUiState>,
) {

    /** 进入新增模式：清空编辑项、区域选择、地图定位，准备空白表单。 */
    fun startAdd() {
        // update reapplies the lambda if the state changed in the meantime, so fields not named
        // here, such as addresses and isLoading, keep their latest values.
        state.update {
            it.copy(
                editing = null,
                isAdding = true,
                error = "",
                isOtherRegionMode = false,
                selectedProvince = null,
                selectedSecond = null,
                selectedDistrict = null,
                selectedMapLatitude = 0.0,
                selectedMapLongitude = 0.0,
            )
        }
    }

    /**
     * 进入编辑模式：用当前地址的省市区 id/name 组装 [AddressRegionSelection]，
     * 再交 [resolveAddressRegion] 映射出可绑定的区域三级级联与「其他地区」标记；地图定位直接取地址自身的经纬度（可能为空，归零表示未定位）。
     */
    fun startEdit(item: ManagedAddress) {
        // Null ids become 0 and null names become empty strings, so an address with a null
        // provinceId and a set provinceName is passed as id 0 with that name.
        val region = resolveAddressRegion(
            AddressRegionSelection(
                provinceId = item.provinceId ?: 0,
                provinceName = item.provinceName.orEmpty(),
                cityId = item.cityId ?: 0,
                cityName = item.cityName.orEmpty(),
                districtId = item.districtId ?: 0,
                districtName = item.districtName.orEmpty(),
            ),
        )
        state.update {
            it.copy(
                editing = item,
                isAdding = false,
                error = "",
                isOtherRegionMode = region.isOtherRegion,
                selectedProvince = region.province,
                selectedSecond = region.second,
                selectedDistrict = region.district,
                selectedMapLatitude = item.latitude ?: 0.0,
                selectedMapLongitude = item.longitude ?: 0.0,
            )
        }
    }

    /**
     * 关闭编辑抽屉：两种模式统一收起编辑/新增标记并清空错误，但不清区域/定位——
     * 下次进入 [startAdd]/[startEdit] 会整体重置这些附属字段。
     */
    fun closeEditor() {
        // isSaving is left as it is, so closing the drawer while a save runs does not reset that
        // flag.
        state.update {
            it.copy(
                editing = null,
                isAdding = false,
                error = "",
            )
        }
    }
}
