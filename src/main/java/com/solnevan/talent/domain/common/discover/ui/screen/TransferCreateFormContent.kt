/*
 * Renders the scrolling create form for a store listing in one of two modes chosen by isTransfer,
 * which switches labels and placeholders and which rows appear. The composables hold no state of
 * their own: every value is read from uiState (mostly uiState.form), and every edit or tap is
 * passed to a callback in a grouped actions object, so the caller owns all changes. Sections are
 * stacked top to bottom in a fixed order. Media and feature sections exist only in transfer mode.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateFormState
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateFormUiState
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun TransferCreateFormContent(
    padding: PaddingValues,
    isTransfer: Boolean,
    uiState: TransferCreateFormUiState,
    actions: TransferCreateFormActions
) {
    // Read the form once so every section below renders from the same state snapshot.
    val form = uiState.form

    // Padding comes before verticalScroll, so the insets from padding stay outside the scrolling
    // viewport instead of scrolling away with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .background(AppColor.bgPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each section gets only its own slice of the actions, so it cannot call callbacks that
        // belong to another section.
        TransferStoreTypeSection(isTransfer, form, actions.storeType)
        TransferMetricSection(isTransfer, form, actions.metrics)
        TransferAddressContactSection(isTransfer, uiState, actions.contact)
        // These two sections are added only in transfer mode. Each has a SectionGap here because,
        // unlike the metric and contact sections, they do not add their own gap.
        if (isTransfer) {
            SectionGap()
            MediaSection(form, actions.media)
            SectionGap()
            FeatureSection(form, uiState.additionalOptions, actions.feature)
        }
        SectionGap()
        FormSection {
            // The suggested title comes from the form together with the mode, so it can differ
            // between the two modes for the same input.
            SuggestedTitleRow(
                label = if (isTransfer) "转店标题" else "接店标题",
                title = form.title,
                suggestedTitle = form.suggestedTitle(isTransfer),
                placeholder = if (isTransfer) "请填写转店标题" else "请填写接店标题",
                onTitleChange = actions.title.onChange,
                onUseSuggested = actions.title.onUseSuggested,
            )
        }
        // navigationBarsPadding comes before height, so the last item stays above the system
        // navigation bar with a further 24dp of space.
        Spacer(Modifier.navigationBarsPadding().height(24.dp))
    }
}

@Composable
private fun TransferStoreTypeSection(
    isTransfer: Boolean,
    state: TransferCreateFormState,
    actions: TransferStoreTypeActions,
) {
    FormSection {
        PickerRow(
            label = if (isTransfer) "店铺类型" else "店铺类别",
            value = state.storeTypeName,
            placeholder = if (isTransfer) "请选择店铺类型" else "请选择店铺类别",
            onClick = actions.onClick,
        )
    }
}

@Composable
private fun TransferMetricSection(
    isTransfer: Boolean,
    state: TransferCreateFormState,
    actions: TransferMetricActions,
) {
    // The section adds its own leading gap, so the caller places it without a separator.
    SectionGap()
    FormSection {
        // Each of the three inputs has weight 1f, so they split the row width into equal thirds.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            MetricInput(
                label = if (isTransfer) "面积（平方米）" else "店铺面积（m²）",
                value = state.area,
                placeholder = if (isTransfer) "面积m²" else "意向面积",
                modifier = Modifier.weight(1f),
                onChange = actions.onAreaChange,
            )
            MetricInput(
                label = if (isTransfer) "租金（元/月）" else "店铺租金（元/月）",
                value = state.rent,
                placeholder = if (isTransfer) "租金" else "意向租金",
                modifier = Modifier.weight(1f),
                onChange = actions.onRentChange,
            )
            MetricInput(
                label = if (isTransfer) "转让费（万元）" else "转让费（万）",
                value = state.transferFee,
                placeholder = if (isTransfer) "转让费" else "意向转让费",
                modifier = Modifier.weight(1f),
                onChange = actions.onTransferFeeChange,
            )
        }
    }
}

@Composable
private fun TransferAddressContactSection(
    isTransfer: Boolean,
    uiState: TransferCreateFormUiState,
    actions: TransferContactActions,
) {
    val state = uiState.form
    SectionGap()
    FormSection {
        // Transfer mode shows an exact address and a facilities picker. The other mode shows only
        // a region picker.
        if (isTransfer) {
            PickerRow(
                label = "店铺地址",
                value = state.address,
                placeholder = "请选择店铺地址",
                onClick = actions.onPickAddress,
            )
            PickerRow(
                label = "配套设施",
                value = state.facilityNames.joinToString(","),
                placeholder = "请选择配套设施",
                onClick = actions.onFacilityClick,
            )
        } else {
            PickerRow(
                label = "所在区域",
                value = state.effectiveRegionName,
                placeholder = "请选择所在区域",
                onClick = actions.onPickRegion,
            )
        }
        InputRow(
            label = "联系人",
            value = state.contactName,
            placeholder = "请输入联系人姓名",
            onChange = actions.onContactNameChange,
        )
        InputRow(
            label = "联系电话",
            value = state.contactPhone,
            placeholder = "请输入联系电话",
            keyboardType = KeyboardType.Phone,
            onChange = actions.onContactPhoneChange,
        )
        // Sending is enabled only when the phone is exactly 11 characters long, no send is in
        // progress and the countdown is 0. The length check counts characters and does not check
        // that they are digits. The button text checks the countdown first: with smsCountdown = 45
        // it shows "45s" and is disabled, whatever isSendingSms is.
        SmsCodeRow(
            value = state.smsCode,
            onValueChange = actions.onSmsCodeChange,
            enabled = state.contactPhone.length == 11 && !uiState.isSendingSms && uiState.smsCountdown == 0,
            buttonText = if (uiState.smsCountdown > 0) "${uiState.smsCountdown}s" else if (uiState.isSendingSms) "发送中" else "获取验证码",
            onSend = actions.onSendSms,
        )
        // The description is a picker row, not an inline input, so editing happens behind
        // onDescriptionClick and the result comes back through the form state.
        PickerRow(
            label = if (isTransfer) "店铺详情描述" else "其他需求",
            value = state.description,
            placeholder = if (isTransfer) "请填写店铺介绍" else "如有其他需求请输入",
            onClick = actions.onDescriptionClick,
        )
    }
}
