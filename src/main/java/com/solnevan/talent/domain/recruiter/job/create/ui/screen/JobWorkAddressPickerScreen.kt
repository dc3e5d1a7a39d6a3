/*
 * Shows a screen where the user picks one work address from the list held by
 * AddressManageViewModel and confirms it. The view model's state drives the rows, the empty
 * placeholder and the error toasts. The chosen id lives only in a local remembered value, so
 * Confirm stays disabled until a row is tapped. Confirm then looks that id up in the current list
 * and passes the matching address to onConfirm. Adding and previewing are handed to callbacks, and
 * a new positive refreshSignal makes the list reload.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageViewModel
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun JobWorkAddressPickerScreen(
    onBack: () -> Unit,
    onAddAddress: () -> Unit,
    onPreview: (ManagedAddress) -> Unit,
    onConfirm: (ManagedAddress) -> Unit,
    refreshSignal: Long = 0L,
    viewModel: AddressManageViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so state updates are only read while the screen is at
    // least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Nothing is selected at first. The value survives recomposition but is not saved, and a
    // reload of the list does not clear it.
    var selectedId by remember { mutableStateOf<Int?>(null) }
    // Keyed on the message text, so a toast shows each time the error changes to a new non-blank
    // value. The same message twice in a row does not show again, and a blank message shows
    // nothing.
    LaunchedEffect(state.error) {
        if (state.error.isNotBlank()) AppToast.show(state.error)
    }
    /** refreshSignal 大于 0 时重新加载地址列表。 */
    LaunchedEffect(refreshSignal) {
        // Because of the default 0, the effect's first run does nothing, so this screen never
        // starts the initial load itself. Each later positive value reloads exactly once.
        if (refreshSignal > 0L) viewModel.load()
    }
    Column(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppBackButton(onClick = onBack)
            // The weighted spacer pushes the add link to the right end of the bar.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "添加地址",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable(onClick = onAddAddress),
                color = AppColor.primary,
                fontSize = AppTypography.size16
            )
        }
        Text(
            text = "请选择工作地址",
            modifier = Modifier.padding(start = 16.dp, top = 24.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size24,
            fontWeight = AppTypography.weightSemiBold
        )
        Text(
            text = "请填写真实有效地址，若查实造假，将受到平台处罚。",
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size14
        )
        // weight(1f) gives the list all the height left between the headings and the bottom bar,
        // which keeps the buttons pinned to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp)
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .background(AppColor.bgCard)
                .padding(16.dp)
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColor.bgCard)
            ) {
                // The placeholder needs both an empty list and no load in progress. While loading,
                // an empty list shows a blank area instead of the "no addresses" message.
                if (state.addresses.isEmpty() && !state.isLoading) {
                    item {
                        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = "暂无工作地址",
                                color = AppColor.textSub,
                                fontSize = AppTypography.size14
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = "点击底部「添加新地址」新增",
                                color = AppColor.placeholder,
                                fontSize = AppTypography.size12
                            )
                        }
                    }
                }
                // Rows are keyed by id so their positions stay stable across reloads. LazyColumn
                // rejects duplicate keys, so every id in the list must be unique.
                items(
                    items = state.addresses,
                    key = { it.id }
                ) { address: ManagedAddress ->
                    val checked = selectedId?.let { address.id == it } == true
                    JobWorkAddressRow(
                        address = address,
                        checked = checked,
                        onClick = { selectedId = address.id },
                        onPreview = { onPreview(address) }
                    )
                    // A divider follows every row, including the last one.
                    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
                }
            }
        }
        // The 54dp height is measured inside the navigation-bar inset. The 10dp bottom padding
        // leaves 44dp, which matches the buttons' height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .height(54.dp)
                .padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            WorkAddressActionButton(
                text = "添加新地址",
                enabled = true,
                modifier = Modifier.weight(1f),
                filled = false,
                onClick = onAddAddress
            )
            // Enabled whenever an id is stored. If that id is no longer in the list, find returns
            // null and onConfirm is not called.
            WorkAddressActionButton(
                text = "确定",
                enabled = selectedId != null,
                modifier = Modifier.weight(1f),
                filled = true,
                onClick = { state.addresses.find { it.id == selectedId }?.let(onConfirm) }
            )
        }
    }
}

/**
 * One tappable address line: a check icon, two text lines, and a separate preview link.
 */
@Composable
private fun JobWorkAddressRow(
    address: ManagedAddress,
    checked: Boolean,
    onClick: () -> Unit,
    onPreview: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(vertical = 18.5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon and both text colours follow checked, so the selected row is shown in primary
        // colour.
        Image(
            painter = painterResource(if (checked) R.drawable.legacy_checked else R.drawable.legacy_uncheck1),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            // Falls back to the region text when the detail is blank. In that case both lines show
            // the region.
            val title = address.detailText.ifBlank { address.regionText }
            Text(
                text = title,
                color = if (checked) AppColor.primary else AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightRegular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(7.dp))
            Text(
                text = address.regionText,
                color = if (checked) AppColor.primary else AppColor.textSub,
                fontSize = AppTypography.size12,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // This inner clickable takes taps on the preview area, so tapping "预览" calls onPreview
        // without changing the selection.
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .clickable(onClick = onPreview)
                .align(Alignment.Bottom),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = "预览",
                color = AppColor.placeholder,
                fontSize = AppTypography.size12
            )
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(R.drawable.legacy_icon_item_toright),
                contentDescription = null,
                modifier = Modifier.size(width = 6.dp, height = 15.dp),
                colorFilter = ColorFilter.tint(AppColor.placeholder)
            )
        }
    }
}

/**
 * A 44dp rounded button. Its colours come from the enabled and filled flags.
 */
@Composable
private fun WorkAddressActionButton(
    text: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    filled: Boolean = true,
    onClick: () -> Unit
) {
    // Example: enabled with filled false gives a primarySoft background and primary text. When
    // disabled, filled is ignored and the button gets the disabled background with white text.
    val backgroundColor = when {
        enabled && filled -> AppColor.primary
        enabled && !filled -> AppColor.primarySoft
        else -> AppColor.disabled
    }
    // The text is white both for a filled enabled button and for any disabled button. Only the
    // enabled outline style uses primary text.
    val textColor = when {
        enabled && filled -> Color.White
        enabled && !filled -> AppColor.primary
        else -> Color.White
    }
    Box(
        modifier = modifier
            .height(44.dp)
            .background(backgroundColor, shape = RoundedCornerShape(7.dp))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightMedium
        )
    }
}
