/*
 * Shows a bottom sheet with three map-app navigation choices, a copy-address row and a cancel row.
 * Each row first calls the scaffold's dismiss callback with onDismiss. A map row then builds that
 * app's deep-link URI, using coordinates when both are present and otherwise the address or name,
 * and passes it to launchMapIntent. launchMapIntent shows a toast when no installed app can open
 * the link. The context and clipboard manager come from composition locals and are captured in
 * remembered click lambdas.
 */
package com.solnevan.talent.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.theme.AppColor

/**
 * 地图导航底部选择弹窗。
 *
 * 展示高德地图、百度地图、腾讯地图三种导航选项，
 * 以及复制地址和取消操作。
 *
 * @param visible 是否显示
 * @param onDismiss 关闭回调
 * @param destinationName 目的地名称
 * @param address 详细地址
 * @param latitude 纬度（可选）
 * @param longitude 经度（可选）
 */
@Composable
fun MapNavigationSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    destinationName: String,
    address: String,
    latitude: Double?,
    longitude: Double?,
) {
    // Used to start the map activities, and listed as a remember key so the click lambdas are
    // rebuilt if it changes.
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // The transparent container lets the Column's clipped, rounded card background act as the
    // visible sheet surface.
    AppBottomSheetScaffold(
        visible = visible,
        onDismiss = onDismiss,
        containerColor = Color.Transparent,
    ) { dismiss ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(AppColor.bgCard),
        ) {
            // 高德地图
            AppActionSheetRow(
                text = "高德地图",
                color = AppColor.textMain,
                modifier = Modifier.height(56.dp),
                onClick = remember(dismiss, onDismiss, context, destinationName, latitude, longitude, address) { {
                    // The remember keys list every value the lambda reads, so a new destination
                    // rebuilds it. Dismiss runs before the launch, so the sheet closes even when
                    // the app is missing and only a toast follows.
                    dismiss(onDismiss)
                    openAmapNavigation(context, destinationName, latitude, longitude, address)
                } },
            )
            SheetDivider()
            // 百度地图
            AppActionSheetRow(
                text = "百度地图",
                color = AppColor.textMain,
                modifier = Modifier.height(56.dp),
                onClick = remember(dismiss, onDismiss, context, destinationName, latitude, longitude, address) { {
                    dismiss(onDismiss)
                    openBaiduNavigation(context, destinationName, latitude, longitude, address)
                } },
            )
            SheetDivider()
            // 腾讯地图
            AppActionSheetRow(
                text = "腾讯地图",
                color = AppColor.textMain,
                modifier = Modifier.height(56.dp),
                onClick = remember(dismiss, onDismiss, context, destinationName, latitude, longitude, address) { {
                    dismiss(onDismiss)
                    openTencentNavigation(context, destinationName, latitude, longitude, address)
                } },
            )
            SheetDivider()
            // 复制地址
            AppActionSheetRow(
                text = "复制",
                color = AppColor.textMain,
                modifier = Modifier.height(56.dp),
                onClick = remember(dismiss, onDismiss, destinationName, address, clipboardManager) { {
                    dismiss(onDismiss)
                    // Joins the name and address with one space, for example "Office" and "1 Main
                    // St" giving "Office 1 Main St". A blank address leaves just the name, and an
                    // empty name gives the address with no leading space, because isNotEmpty
                    // checks the builder.
                    val copyText = buildString {
                        append(destinationName)
                        if (address.isNotBlank()) {
                            if (isNotEmpty()) append(" ")
                            append(address)
                        }
                    }
                    // Replaces the clipboard contents with the plain text, then confirms with a
                    // toast.
                    clipboardManager.setText(AnnotatedString(copyText))
                    AppToast.show("地址已复制")
                } },
            )
            SheetDivider()
            // 取消
            AppActionSheetRow(
                text = "取消",
                color = AppColor.placeholder,
                modifier = Modifier.height(56.dp),
                onClick = remember(dismiss, onDismiss) { { dismiss(onDismiss) } },
            )
        }
    }
}

/**
 * Half-dp line placed between consecutive rows, so the last row has none below it.
 */
@Composable
private fun SheetDivider() {
    HorizontalDivider(
        thickness = 0.5.dp,
        color = AppColor.line,
    )
}

private fun openAmapNavigation(
    context: Context,
    name: String,
    lat: Double?,
    lng: Double?,
    address: String,
) {
    // Both coordinates must be non-null to use them. Otherwise the link carries the address, or
    // the name when the address is blank. Coordinates are inserted through Double.toString without
    // encoding, for example dlat=31.2&dlon=121.5, while the text parts are URI-encoded.
    val uri = if (lat != null && lng != null) {
        Uri.parse(
            "androidamap://route?sourceApplication=recruit_talent" +
                "&dlat=$lat&dlon=$lng&dname=${Uri.encode(name)}&dev=0&t=0",
        )
    } else {
        Uri.parse(
            "androidamap://route?sourceApplication=recruit_talent" +
                "&dname=${Uri.encode(address.ifBlank { name })}&dev=0&t=0",
        )
    }
    launchMapIntent(context, Intent(Intent.ACTION_VIEW, uri), "未安装高德地图")
}

private fun openBaiduNavigation(
    context: Context,
    name: String,
    lat: Double?,
    lng: Double?,
    address: String,
) {
    // The coordinate branch sends "lat,lng" as destination and tags it with coord_type=gcj02. The
    // fallback branch puts the encoded text in destination and omits coord_type.
    val uri = if (lat != null && lng != null) {
        Uri.parse(
            "baidumap://map/direction?destination=$lat,$lng" +
                "&mode=driving&coord_type=gcj02&src=recruit_talent",
        )
    } else {
        Uri.parse(
            "baidumap://map/direction?destination=${Uri.encode(address.ifBlank { name })}" +
                "&mode=driving&src=recruit_talent",
        )
    }
    launchMapIntent(context, Intent(Intent.ACTION_VIEW, uri), "未安装百度地图")
}

private fun openTencentNavigation(
    context: Context,
    name: String,
    lat: Double?,
    lng: Double?,
    address: String,
) {
    // With coordinates, "to" holds "lat,lng" and toName adds the encoded name as a label. The
    // fallback supplies only toName, from the address or the name.
    val uri = if (lat != null && lng != null) {
        Uri.parse(
            "qqmap://map/route?to=$lat,$lng&totype=drive&referer=recruit_talent" +
                "&toName=${Uri.encode(name)}",
        )
    } else {
        Uri.parse(
            "qqmap://map/route?toName=${Uri.encode(address.ifBlank { name })}" +
                "&totype=drive&referer=recruit_talent",
        )
    }
    launchMapIntent(context, Intent(Intent.ACTION_VIEW, uri), "未安装腾讯地图")
}

/**
 * Only ActivityNotFoundException, thrown when nothing resolves the URI scheme, is turned into the
 * app-specific toast. Any other exception from startActivity propagates to the caller.
 */
private fun launchMapIntent(context: Context, intent: Intent, errorMsg: String) {
    try {
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        AppToast.show(errorMsg)
    }
}
