/*
 * Holds the manage screen's state for two listing pages and picks the visible one by listingType.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

data class TransferManageUiState(
    val listingType: Int = 1,
    val transferPage: MyTransferPageState = MyTransferPageState(),
    val takeoverPage: MyTransferPageState = MyTransferPageState(),
    val errorMessage: String? = null
) {
    /**
     * Any listingType other than 1 selects takeoverPage.
     */
    val activePage: MyTransferPageState
        get() = if (listingType == 1) transferPage else takeoverPage
}
