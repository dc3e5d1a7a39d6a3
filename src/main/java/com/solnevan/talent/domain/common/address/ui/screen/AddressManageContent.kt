/*
 * Draws an address list screen from an AddressManageUiState and sends every user action back out
 * through the callbacks it is given. The screen has a header, an address count, a pull-to-refresh
 * list and a bottom bar with a manage toggle and an add button. The only state kept here is the
 * list's scroll position. AddressListContent builds a click lambda and a delete lambda for each
 * address and passes them to the private AddressRow, which draws the address fields and, in
 * manager mode only, a delete button.
 */
package com.solnevan.talent.domain.common.address.ui.screen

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageUiState
import com.solnevan.talent.ui.components.AppPullToRefreshBox
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * A row tap goes to onSelectAddress when that callback is non-null and manager mode is off;
 * otherwise it goes to onEdit, so passing null for onSelectAddress makes every tap an edit.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddressListContent(
    state: AddressManageUiState,
    onBack: () -> Unit,
    onSelectAddress: ((ManagedAddress) -> Unit)?,
    onRefresh: () -> Unit,
    onToggleManager: () -> Unit,
    onAdd: () -> Unit,
    onEdit: (ManagedAddress) -> Unit,
    onDelete: (ManagedAddress) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        AddressTopBar(title = "地址管理", onBack = onBack)

        Text(
            text = "我的地址",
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

        // weight(1f) gives this card all the height left between the header texts and the bottom
        // bar, and the list inside fills that space.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp)
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .background(AppColor.bgCard)
                .padding(16.dp)
        ) {
            // The count comes from state.addresses.size, so it updates whenever the list in the
            // state changes.
            Text(
                text = "全部地址(${state.addresses.size})",
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold
            )

            Spacer(modifier = Modifier.height(10.dp))

            // The refresh indicator is driven only by state.isLoading, so onRefresh must lead to
            // isLoading becoming true and then false for the spinner to appear and then clear.
            AppPullToRefreshBox(
                isRefreshing = state.isLoading,
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxSize(),
                backgroundColor = AppColor.bgCard
            ) {
                when {
                    // The empty message shows only when loading has finished, so a first load with
                    // no data yet shows an empty list under the refresh indicator instead of the
                    // empty text.
                    state.addresses.isEmpty() && !state.isLoading -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "暂无地址",
                                color = AppColor.placeholder,
                                fontSize = AppTypography.size15
                            )
                        }
                    }

                    else -> {
                        val listState = rememberLazyListState()
                        // Keyed on the count, so this runs on first composition and again each
                        // time the number of addresses changes (for example 3 to 4 after an add),
                        // jumping back to the top. A change that keeps the same count does not
                        // scroll.
                        LaunchedEffect(state.addresses.size) {
                            if (state.addresses.isNotEmpty()) {
                                listState.scrollToItem(0)
                            }
                        }

                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(AppColor.bgCard),
                            state = listState
                        ) {
                            // Keys come from the address id, which keeps each row's remembered
                            // lambdas tied to the same address when items move. Compose rejects
                            // duplicate keys, so ids must be unique within the list.
                            items(
                                state.addresses,
                                key = { it.id }
                            ) { address ->
                                val isManagerMode = state.isManagerMode
                                // The lambda reads state.isManagerMode at click time, and state is
                                // one of its keys, so the lambda is rebuilt whenever the state
                                // object changes.
                                val onRowClick = remember(onSelectAddress, state, address, onEdit) {
                                    {
                                        if (onSelectAddress != null && !state.isManagerMode) {
                                            onSelectAddress(address)
                                        } else {
                                            onEdit(address)
                                        }
                                    }
                                }
                                // Keyed on onDelete and address so the row gets a stable delete
                                // lambda until either one changes.
                                val onRowDelete = remember(onDelete, address) {
                                    { onDelete(address) }
                                }

                                AddressRow(
                                    address = address,
                                    isManagerMode = isManagerMode,
                                    onClick = onRowClick,
                                    onDelete = onRowDelete
                                )
                                HorizontalDivider(
                                    thickness = 0.5.dp,
                                    color = AppColor.line
                                )
                            }
                        }
                    }
                }
            }
        }

        // navigationBarsPadding comes before height, so the bar is 54dp plus the system inset.
        // Inside it, the 10dp bottom padding leaves 54 − 10 = 44dp, which matches the buttons'
        // height.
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
            // The weights 1f and 2f split the width left after the 12dp gap in a 1:2 ratio. For
            // example, 343dp of inner width minus 12 leaves 331, giving about 110dp and 221dp.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(AppColor.primarySoft)
                    .clickable(onClick = onToggleManager),
                contentAlignment = Alignment.Center
            ) {
                // The label flips with isManagerMode. onToggleManager is expected to flip that
                // flag in the state.
                Text(
                    text = if (state.isManagerMode) "关闭" else "管理",
                    color = AppColor.primary,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightMedium
                )
            }

            Box(
                modifier = Modifier
                    .weight(2f)
                    .height(44.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(AppColor.primary)
                    .clickable(onClick = onAdd),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "添加地址",
                    color = Color.White,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightMedium
                )
            }
        }
    }
}

@Composable
private fun AddressRow(
    address: ManagedAddress,
    isManagerMode: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    // clickable is applied before the vertical padding, so the whole 18.5dp top and bottom margins
    // are part of the tap area. In manager mode the delete box inside takes its own taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(top = 18.5.dp, bottom = 18.5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // The label is trimmed, and a blank or whitespace-only label becomes null, so it is
            // treated the same as a missing one.
            val label = address.addressLabel?.trim()?.takeIf { it.isNotBlank() }
            // isPrimary is compared with the integer 1; any other value counts as not default. A
            // label plus the default flag renders as "label · marker", and either one alone
            // renders without the separator.
            if (label != null || address.isPrimary == 1) {
                Text(
                    text = listOfNotNull(
                        label,
                        "默认".takeIf { address.isPrimary == 1 }
                    ).joinToString(" · "),
                    color = AppColor.primary,
                    fontSize = AppTypography.size12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(5.dp))
            }
            // A blank detail text is replaced by a fallback string so the bold line never renders
            // empty.
            Text(
                text = address.detailText.takeIf { it.isNotBlank() } ?: "未填写详细地址",
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(5.dp))
            // The region line uses the same blank-to-fallback rule as the detail line above.
            Text(
                text = address.regionText.takeIf { it.isNotBlank() } ?: "未选择地区",
                color = AppColor.textSub,
                fontSize = AppTypography.size12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The delete control exists only in manager mode, so outside that mode a row offers only
        // the click action. The 14dp start padding sits outside the tap area, while the 16dp
        // horizontal padding after clickable is inside it.
        if (isManagerMode) {
            Box(
                modifier = Modifier
                    .padding(start = 14.dp)
                    .height(40.dp)
                    .clickable(onClick = onDelete)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "删除",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14
                )
            }
        }
    }
}
