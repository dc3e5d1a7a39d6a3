/*
 * Bundles three text callbacks for the area, rent and transfer-fee inputs.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

data class TransferMetricActions(
    val onAreaChange: (String) -> Unit,
    val onRentChange: (String) -> Unit,
    val onTransferFeeChange: (String) -> Unit,
)
