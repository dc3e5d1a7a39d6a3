/*
 * Renders the create-or-edit form for a listing, picking its title and labels from the view
 * model's isTransfer flag and treating any editId above zero as edit mode. All form data and every
 * update live in the view model. The screen itself keeps only four local flags, which open the
 * store-type, facility and delete panels or replace the whole screen with the description editor.
 * Form callbacks are grouped into action holders for TransferCreateFormContent, and
 * TransferCreatePanels draws the overlays after the scaffold. Both submit and delete hand
 * onSuccess to the view model.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateViewModel
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.ui.components.AppBottomActionBar
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun TransferCreateScreen(
    onPickRegion: () -> Unit,
    onPickAddress: () -> Unit,
    onBack: () -> Unit,
    onSuccess: () -> Unit,
    viewModel: TransferCreateViewModel = hiltViewModel(),
) {
    val isTransfer = viewModel.isTransfer
    // An editId of zero or less means a new listing; for example, editId 12 shows the delete
    // action and the save label instead of the publish label.
    val isEdit = viewModel.editId > 0
    val title = if (isEdit) {
        if (isTransfer) "编辑转店" else "编辑接店"
    } else {
        if (isTransfer) "我要转店" else "我要接店"
    }
    
    val formUiState = viewModel.formUiState
    val form = formUiState.form

    // Sorting by key gives the store-type panel a fixed option order, whatever order the map
    // itself iterates in.
    val storeTypes = TransferItem.storeTypeMap.toList().sortedBy { it.first }
    // These flags use plain remember, not a saveable variant, so each panel starts closed again
    // whenever this composable re-enters composition.
    var showStoreTypePanel by remember { mutableStateOf(false) }
    var showFacilityPanel by remember { mutableStateOf(false) }
    var showDescriptionEditor by remember { mutableStateOf(false) }
    var showDeleteConfirm by remember { mutableStateOf(false) }
    val facilityOptions = viewModel.facilityOptions
    // At most 9 media items in total; always allow picking at least one
    val mediaPicker = rememberMatissePicker(
        type = MatisseMediaType.Mixed,
        maxSelectable = remember(viewModel) { { (9 - viewModel.formState.mediaUris.size).coerceAtLeast(1) } },
        capture = false,
        onPicked = viewModel::addMedia,
    )

    // Keyed on the message, so the effect runs once per distinct value. Setting the same message
    // again does not show a second toast, and null or blank messages show nothing.
    LaunchedEffect(viewModel.errorMessage) {
        viewModel.errorMessage?.takeIf { it.isNotBlank() }?.let { AppToast.show(it) }
    }

    // While the editor is open, the early return skips the scaffold and the panels entirely.
    // Cancelling only closes the editor; confirming stores the text first, so the form shows it
    // once it comes back.
    if (showDescriptionEditor) {
        DescriptionEditPage(
            if (isTransfer) "店铺详情描述" else "其他需求",
            form.description,
            if (isTransfer) "填写店铺描述，让别人更了解您的店铺" else "如有其他需求请输入",
            { showDescriptionEditor = false },
            {
                viewModel.updateDescription(it)
                showDescriptionEditor = false
            },
        )
        return
    }

    // The bottom button is disabled while either a submit or a delete is running, so extra taps do
    // nothing until that request ends. Its label switches to the saving text during submission.
    AppScreenScaffold(
        title = title,
        onBack = onBack,
        backgroundColor = AppColor.bgPage,
        actions = {
            if (isEdit) {
                // Shown only in edit mode, and it only opens the confirmation panel; the actual
                // delete runs from that panel's confirm callback.
                Text(
                    "删除",
                    modifier = Modifier.clickable { showDeleteConfirm = true }.padding(horizontal = 16.dp, vertical = 10.dp),
                    color = AppColor.primary,
                    fontSize = AppTypography.size15,
                )
            }
        },
        bottomBar = {
            AppBottomActionBar(
                text = if (viewModel.isSubmitting) "保存中..." else if (isEdit) "保存" else "发布",
                onClick = { viewModel.submitForm(onSuccess) },
                modifier = Modifier.imePadding(),
                enabled = !viewModel.isSubmitting && !viewModel.isDeleting,
            )
        },
    ) { padding ->
        TransferCreateFormContent(
            padding,
            isTransfer,
            formUiState,
            TransferCreateFormActions(
                TransferStoreTypeActions({ showStoreTypePanel = true }),
                TransferMetricActions(viewModel::updateArea, viewModel::updateRent, viewModel::updateTransferFee),
                TransferContactActions(
                    onPickAddress,
                    onPickRegion,
                    { showFacilityPanel = true },
                    viewModel::updateContactName,
                    viewModel::updateContactPhone,
                    viewModel::updateSmsCode,
                    viewModel::sendTransferSmsCode,
                    { showDescriptionEditor = true },
                ),
                TransferMediaActions(mediaPicker, viewModel::removeExistingMedia, viewModel::removeNewMedia),
                TransferFeatureActions(viewModel::toggleFeature, viewModel::addFeature),
                TransferTitleActions(viewModel::updateTitle, viewModel::useSuggestedTitle),
            ),
        )
    }

    // Placed after the scaffold so the panels draw above it. Choosing a store type saves it and
    // closes the panel, while facility changes are applied at once and the panel stays open until
    // it is dismissed.
    TransferCreatePanels(
        isTransfer = isTransfer,
        storeTypeOptions = storeTypes,
        storeType = form.storeType,
        showStoreType = showStoreTypePanel,
        showFacility = showFacilityPanel,
        showDelete = showDeleteConfirm,
        facilityOptions = facilityOptions,
        facilityNames = form.facilityNames,
        onStoreTypeChange = {
            viewModel.updateStoreType(it)
            showStoreTypePanel = false
        },
        onDismissStoreType = { showStoreTypePanel = false },
        onFacilityChange = viewModel::updateFacilities,
        onDismissFacility = { showFacilityPanel = false },
        onDismissDelete = { showDeleteConfirm = false },
        onConfirmDelete = { viewModel.delete(onSuccess) },
    )
}
