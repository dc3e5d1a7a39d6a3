/*
 * Bundles the transfer creation form's callbacks by section (store type, metrics, contact, media,
 * feature and title) into one stable data class.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.runtime.Stable

@Stable
data class TransferCreateFormActions(
    val storeType: TransferStoreTypeActions,
    val metrics: TransferMetricActions,
    val contact: TransferContactActions,
    val media: TransferMediaActions,
    val feature: TransferFeatureActions,
    val title: TransferTitleActions,
)
