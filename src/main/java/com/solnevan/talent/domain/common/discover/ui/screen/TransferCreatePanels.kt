/*
 * Draws three overlays for the create form: a store-type bottom menu, a facility multi-select
 * panel and a delete confirmation dialog. Each overlay shows only while its own flag is set, so
 * the caller decides what is open. Every pick or dismissal goes back through a callback and
 * nothing is stored here. isTransfer switches the menu title and the delete wording between two
 * variants.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun TransferCreatePanels(
    isTransfer: Boolean,
    storeTypeOptions: List<Pair<Int, String>>,
    storeType: Int,
    showStoreType: Boolean,
    showFacility: Boolean,
    showDelete: Boolean,
    facilityOptions: List<DictItem>,
    facilityNames: Set<String>,
    onStoreTypeChange: (Int) -> Unit,
    onDismissStoreType: () -> Unit,
    onFacilityChange: (Set<String>) -> Unit,
    onDismissFacility: () -> Unit,
    onDismissDelete: () -> Unit,
    onConfirmDelete: () -> Unit,
) {
    AppMenuBottomPanel(
        visible = showStoreType,
        title = if (isTransfer) "店铺类型" else "店铺类别",
        onCancel = onDismissStoreType,
        height = 320.dp,
    ) {
        // Options are (value, label) pairs. The row whose value equals storeType is marked
        // selected, and a tap reports the int value, not the label.
        storeTypeOptions.forEach { (value, label) ->
            MenuOption(
                text = label,
                selected = value == storeType,
                onClick = { onStoreTypeChange(value) },
            )
        }
    }

    // Facilities are selected by name, and the updated set of names is passed to onFacilityChange.
    MultiOptionPanel(
        visible = showFacility,
        title = "配套设施",
        options = facilityOptions,
        selected = facilityNames,
        onChange = onFacilityChange,
        onDismiss = onDismissFacility,
    )

    // Confirm and cancel go to separate callbacks, and visibility follows showDelete.
    AppCenterDialog(
        visible = showDelete,
        title = "温馨提示",
        onDismiss = onDismissDelete,
        confirmText = if (isTransfer) "删除转店" else "删除接店",
        onConfirm = onConfirmDelete,
        dismissText = "取消",
    ) {
        Text(
            text = if (isTransfer) "确认删除该转店信息吗？" else "确认删除该接店信息吗？",
            modifier = Modifier.fillMaxWidth(),
            color = AppColor.textSub,
            fontSize = AppTypography.size15,
            textAlign = TextAlign.Center,
        )
    }
}
