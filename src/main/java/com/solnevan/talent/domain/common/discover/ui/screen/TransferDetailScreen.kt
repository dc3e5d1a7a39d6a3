/*
 * Renders the detail page for one transfer listing and supplies the small card, metric, row, chip,
 * publisher, location and facility-grid composables used to build such detail pages.
 * TransferDetailScreen collects the view model's state, starts loading once, and sends each
 * one-off effect to handleTransferCallEffect. It also shows pending toasts and the call dialogs.
 * The body shows a spinner while loading; otherwise it shows a scrolling list of banner, basic
 * info and description, with back and share buttons overlaid and a share sheet. The internal
 * helpers are visible across the module, and formatTransferDetailTime turns raw timestamps into
 * display dates.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.discover.model.TransferFacilityIcon
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferDetailViewModel
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.AppActionProgressDialog
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.components.ShareBottomSheet
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import com.solnevan.talent.R

/**
 * Entry composable: the view model owns all data and actions, and the lambdas only hand navigation
 * back to the caller. onImagePreview is passed to the banner and receives the image list with an
 * index; it defaults to a no-op, as does onNavigateToLogin.
 */
@Composable
fun TransferDetailScreen(
    onNavigateBack: () -> Unit,
    onImagePreview: (List<String>, Int) -> Unit = { _, _ -> },
    onNavigateToLogin: () -> Unit = {},
    viewModel: TransferDetailViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    var showShare by remember { mutableStateOf(false) }

    // Keyed on Unit, so load runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) { viewModel.load() }
    // Keyed on the view model, so the collector restarts only if a different instance is supplied.
    // Passing this hands the handler the effect's coroutine scope, so work it launches is
    // cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect(
            TransferCallEffectCollector(
                onRequireLogin = onNavigateToLogin,
                scope = this,
                context = context,
                viewModel = viewModel
            )
        )
    }

    val currentToastMessage = state.toastMessage
    // The effect reruns only when the message value changes. A null message returns early and
    // shows nothing, and clearToast runs only after a toast was shown.
    LaunchedEffect(currentToastMessage) {
        val message = state.toastMessage ?: return@LaunchedEffect
        AppToast.show(message)
        viewModel.clearToast()
    }

    // A non-null dialog opens the call confirmation with its message; confirming calls confirmCall
    // and dismissing calls dismissDialog.
    state.dialog?.let { dialog ->
        AppActionConfirmDialog(
            title = null,
            message = dialog.message,
            confirmText = "拨打",
            dismissText = "取消",
            onConfirm = viewModel::confirmCall,
            onDismiss = viewModel::dismissDialog,
            iconRes = R.drawable.resume_call_dialog
        )
    }
    // The progress dialog appears only while a call is in progress and no confirmation is open, so
    // the two dialogs never stack.
    AppActionProgressDialog(visible = state.dialog == null && state.isCalling)

    // WindowInsets(0) removes the scaffold's default insets, so the list may run under the status
    // bar; the overlaid buttons add statusBarsPadding themselves instead.
    Scaffold(
        bottomBar = { TransferCallBottomBar(viewModel) },
        containerColor = AppColor.bgPage,
        contentWindowInsets = WindowInsets(0)
    ) { padding ->
        if (state.isLoading) {
            Box(
                Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator(color = AppColor.primary) }
        } else {
            // When loading has finished but there is no item, the body stays empty while the
            // bottom bar still renders.
            val item = state.item ?: return@Scaffold
            val images = item.imageList
            // The page count is read through a lambda, so the pager follows the size of the
            // current image list.
            val pagerState = rememberPagerState(pageCount = { images.size })

            // The Box stacks the buttons over the list, so they stay in place while the content
            // scrolls beneath them.
            Box(Modifier.fillMaxSize()) {
                LazyColumn(
                    contentPadding = PaddingValues(bottom = 20.dp),
                    modifier = Modifier.fillMaxSize().padding(padding)
                ) {
                    // With an empty image list the banner is left out entirely and the list starts
                    // at the basic info.
                    if (images.isNotEmpty()) {
                        item { TransferImagePagerItem(pagerState, images, onImagePreview) }
                    }
                    item { with(TransferDetailItem(item)) { Content() } }
                }
                AppBackButton(
                    onClick = onNavigateBack,
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(start = 8.dp, top = 4.dp)
                        .align(Alignment.TopStart)
                )
                // The sheet opens only if shareData converts to a web page; a null shareData or a
                // failed conversion shows a toast instead.
                TransferShareButton(
                    onClick = {
                        if (item.shareData?.toWebPageOrNull() != null) {
                            showShare = true
                        } else {
                            AppToast.show("暂无可分享链接")
                        }
                    },
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(top = 4.dp, end = 8.dp)
                        .align(Alignment.TopEnd)
                )
            }
            // The sheet is composed only when shareable content exists, and showShare controls
            // whether it is open. Dismissing it resets the flag so the button can open it again.
            item.shareData?.toWebPageOrNull()?.let { shareContent ->
                ShareBottomSheet(
                    visible = showShare,
                    content = shareContent,
                    onDismiss = { showShare = false },
                    platforms = listOf(
                        SharePlatform.WECHAT_FRIEND,
                        SharePlatform.WECHAT_MOMENTS,
                        SharePlatform.QQ_FRIEND,
                        SharePlatform.QQ_ZONE,
                        SharePlatform.WEIBO
                    )
                )
            }
        }
    }
}

/**
 * A fixed 48dp touch target around a 30dp icon, so the clickable area is larger than the drawn
 * icon.
 */
@Composable
private fun TransferShareButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(48.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        AppAssetIcon(
            resId = R.drawable.legacy_ic_change_shop,
            modifier = Modifier.size(30.dp)
        )
    }
}

/**
 * Lays icons out four per row. For example, 6 icons give a row of 4 and a row of 2, and the second
 * row gets 2 spacers. An empty list renders an empty column.
 */
@Composable
internal fun FacilityIconGrid(list: List<TransferFacilityIcon>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        list.chunked(4).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { item ->
                    FacilityIconItem(
                        icon = item,
                        modifier = Modifier.weight(1f),
                    )
                }
                // Each spacer takes the same weight as an item, so a short last row keeps
                // quarter-width cells aligned under the full rows instead of stretching.
                repeat(4 - row.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Shows the remote icon when its URL is non-blank and a bundled placeholder otherwise. Both are
 * 25dp, so cells line up either way, and the name is cut to one line with an ellipsis.
 */
@Composable
private fun FacilityIconItem(
    icon: TransferFacilityIcon,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (!icon.iconUrl.isNullOrBlank()) {
            AsyncImage(
                model = icon.iconUrl,
                contentDescription = null,
                modifier = Modifier.size(25.dp),
                contentScale = ContentScale.Fit,
            )
        } else {
            AppAssetIcon(
                resId = R.drawable.legacy_img_business_logo_load_corner,
                modifier = Modifier.size(25.dp),
            )
        }
        Text(
            text = icon.displayName,
            color = AppColor.textSub,
            fontSize = AppTypography.size12,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 3.dp, bottom = 12.dp),
        )
    }
}

@Composable
internal fun DetailSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    // Modifier order matters here: the first padding gives a 10dp outer margin, clip then
    // background draw the rounded card, and the last padding insets the content 16dp inside the
    // card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .padding(16.dp)
    ) {
        Text(
            title,
            color = AppColor.contentStrongText,
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightBold
        )
        Spacer(Modifier.height(10.dp))
        content()
    }
}

/**
 * The value sits above the label in the primary colour, cut to one line so long values cannot push
 * the label down; the caller's modifier, such as a weight, sets its width.
 */
@Composable
internal fun DetailMetric(value: String, label: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = value,
            color = AppColor.primary,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(7.dp))
        Text(
            text = label,
            color = AppColor.textSub,
            fontSize = AppTypography.size12
        )
    }
}

@Composable
internal fun DetailMetricDivider() {
    // A 0.5dp by 30dp line meant to sit between DetailMetric columns in a row.
    Box(
        modifier = Modifier
            .width(0.5.dp)
            .height(30.dp)
            .background(AppColor.disabled)
    )
}

@Composable
internal fun KVRow(label: String, value: String) {
    // The label takes all leftover width through its weight, and the value keeps its natural width
    // at the right end; a long value therefore narrows the label, which wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = AppColor.textSub,
            fontSize = AppTypography.size14,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = value,
            color = AppColor.contentBodyText,
            fontSize = AppTypography.size14,
            fontWeight = AppTypography.weightMedium
        )
    }
}

@Composable
internal fun TagChipRow(tags: List<String>) {
    // Chips wrap onto new lines when the row is full, with 8dp gaps both across and between lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        tags.forEach { tag ->
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(AppColor.bgPage)
                    .padding(horizontal = 10.dp, vertical = 5.dp)
            ) {
                Text(
                    text = tag,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13
                )
            }
        }
    }
}

@Composable
internal fun PublisherRow(avatar: String?, name: String?, viewCount: Int? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!avatar.isNullOrEmpty()) {
            AsyncImage(
                model = avatar,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
            )
        } else {
            AppAssetIcon(
                resId = R.drawable.legacy_img_head_load_circle,
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
            )
        }
        Spacer(Modifier.width(10.dp))
        Text(
            text = name ?: "匿名",
            color = AppColor.contentBodyText,
            fontSize = AppTypography.size14,
            modifier = Modifier.weight(1f)
        )
        if (viewCount != null && viewCount > 0) {
            Text(
                text = "${viewCount}次浏览",
                color = AppColor.placeholder,
                fontSize = AppTypography.size12
            )
        }
    }
}

@Composable
internal fun LocationText(location: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        AppAssetIcon(
            resId = R.drawable.legacy_ic_job_location,
            modifier = Modifier.size(13.dp)
        )
        Spacer(Modifier.width(3.dp))
        Text(
            text = location,
            color = AppColor.textSub,
            fontSize = AppTypography.size13
        )
    }
}

// Timestamps below 10^10 are taken as seconds and converted to milliseconds.
internal fun formatTransferDetailTime(ts: Long?): String {
    // For example, 1700000000 is below the threshold and becomes 1700000000000 ms, while a
    // 13-digit millisecond value passes through unchanged. Null, zero or negative input gives "-",
    // and the pattern prints month and day without leading zeros.
    return if (ts != null && ts > 0) DateFormatter.format("yyyy/M/d", if (ts < 10_000_000_000L) ts * 1000 else ts) else "-"
}
