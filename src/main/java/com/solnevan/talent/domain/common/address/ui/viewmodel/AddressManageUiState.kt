package com.solnevan.talent.domain.common.address.ui.viewmodel

import com.solnevan.talent.domain.common.address.model.AddressOwnerType
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem

// ====================================================================
// 地址管理状态
// ====================================================================

data class AddressManageUiState(
    val ownerType: AddressOwnerType = AddressOwnerType.RECRUITER,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val isManagerMode: Boolean = false,
    val addresses: List<ManagedAddress> = emptyList(),
    val editing: ManagedAddress? = null,
    val isAdding: Boolean = false,
    val error: String = "",
    val isOtherRegionMode: Boolean = false,
    val selectedProvince: CityItem? = null,
    val selectedSecond: CityItem? = null,
    val selectedDistrict: CityItem? = null,
    val selectedMapLatitude: Double = 0.0,
    val selectedMapLongitude: Double = 0.0,
    val addressLabels: List<DictItem> = emptyList(),
    val isAddressLabelsLoading: Boolean = false,
)
