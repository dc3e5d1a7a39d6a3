/*
 * Holds everything the discover screen renders: a listing-type switch, one page state per tab, and
 * fields shared by both tabs such as filter dictionaries, region lists, error text and the
 * phone-call flow. Each tab keeps its own list, paging flags, filters and region, so switching
 * tabs does not mix them.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem

data class DiscoverUiState(
    /** 1 时展示转让页，否则展示接手页 */
    val listingType: Int = 1,
    val transferPage: DiscoverListingPageState = DiscoverListingPageState(),
    val takeoverPage: DiscoverListingPageState = DiscoverListingPageState(),
    val transferAreaOptions: List<DictItem> = emptyList(),
    val transferRentOptions: List<DictItem> = emptyList(),
    val transferPriceOptions: List<DictItem> = emptyList(),
    val isLoadingTransferFilter: Boolean = false,
    val regionHotCities: List<CityItem> = emptyList(),
    val regionProvinces: List<CityItem> = emptyList(),
    /** 地区数据加载中 */
    val isLoadingRegion: Boolean = false,
    val errorMessage: String? = null,
    val isCalling: Boolean = false,
    val callDialog: TransferCallDialogState? = null,
    val callToastMessage: String? = null
) {
    /**
     * Any listingType other than 1, such as 2, selects the takeover page, matching updatePage,
     * which writes to the same page for the same value.
     */
    val activePage: DiscoverListingPageState
        get() = if (listingType == 1) transferPage else takeoverPage

    /**
     * These getters follow the active tab, so after listingType flips from 1 to 2 the same
     * properties read takeoverPage with no copying.
     */
    val items: List<TransferItem> get() = activePage.items
    val isLoading: Boolean get() = activePage.isLoading
    val isLoadingMore: Boolean get() = activePage.isLoadingMore
    val hasMore: Boolean get() = activePage.hasMore
    val cityId: Int get() = activePage.cityId
    val cityName: String get() = activePage.cityName
    val areaDictId: Int get() = activePage.areaDictId
    val areaDictName: String get() = activePage.areaDictName
    val rentDictId: Int get() = activePage.rentDictId
    val rentDictName: String get() = activePage.rentDictName
    val priceDictId: Int get() = activePage.priceDictId
    val priceDictName: String get() = activePage.priceDictName
    val regionCities: List<CityItem> get() = activePage.regionCities
    val selectedRegionProvinceId: Int get() = activePage.selectedRegionProvinceId
}
