/*
 * Renders the platform operator's license details from the view model's state in one scrolling
 * column. A spinner, an error with a retry, and the loaded profile are checked independently, so
 * more than one can show at once. Each license goes through LicenseImage, which passes the tapped
 * image's URL to onImagePreview. Both record-number lines call onIcpQuery, and icpQueryUrl gives
 * callers the configured query address.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.settings.ui.viewmodel.PlatformInformationViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun LicenseCenterScreen(
    onBack: () -> Unit,
    onImagePreview: (String) -> Unit,
    onIcpQuery: () -> Unit,
    model: PlatformInformationViewModel = hiltViewModel()
) {
    // The state is collected with lifecycle awareness, so updates stop while the screen is below
    // the started state.
    val state by model.state.collectAsStateWithLifecycle()
    AppScreenScaffold("证照信息", onBack, containerColor = AppColor.bgBlock) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgBlock)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (state.loading) CircularProgressIndicator(Modifier.padding(24.dp))
            // The error text and the retry button sit in the same let block, so the button appears
            // only while an error is set; tapping it calls model.load again.
            state.error?.let { Text(it, Modifier.padding(20.dp), color = AppColor.textSub); TextButton(onClick = model::load) { Text("重试") } }
            state.profile?.let { p ->
                Text(p.operatorName, Modifier.padding(16.dp), color = AppColor.textMain)
                p.licenses.forEachIndexed { index, item ->
                    LicenseImage("《${item.name}》", item.imageUrl, if (index == 2) 300 else 150, onImagePreview)
                    if (item.number.isNotBlank()) Text("证号：${item.number}", color = AppColor.textSub, fontSize = AppTypography.size12)
                    // The validity line appears if either end is present, and a blank end shows
                    // the not-marked placeholder. For example, a blank validFrom with a set
                    // validUntil reads "未标注 至" followed by the end date.
                    if (item.validFrom.isNotBlank() || item.validUntil.isNotBlank()) {
                        val start = item.validFrom.ifBlank { "未标注" }
                        val end = item.validUntil.ifBlank { "未标注" }
                        Text("有效期：$start 至 $end", color = AppColor.textSub, fontSize = AppTypography.size12)
                        // yyyy-MM-dd dates compare correctly as plain strings
                        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
                        // The isNotBlank check matters because an empty validUntil would sort
                        // before any date and would otherwise always trigger the expiry notice.
                        if (item.validUntil.isNotBlank() && item.validUntil < today) Text("该证照已超过标注有效期，请联系平台核实。", color = AppColor.textSub, fontSize = AppTypography.size12)
                    }
                }
                // The ICP and APP lines share the onIcpQuery callback and are drawn in link blue.
                // A blank number hides its line entirely.
                if (p.icpNumber.isNotBlank()) Text("ICP备案号：${p.icpNumber}", Modifier.padding(top = 24.dp).clickable(onClick = onIcpQuery), color = Color(0xFF4078F2), fontSize = AppTypography.size12)
                if (p.appRecordNumber.isNotBlank()) Text("APP备案号：${p.appRecordNumber}", Modifier.padding(top = 6.dp).clickable(onClick = onIcpQuery), color = Color(0xFF4078F2), fontSize = AppTypography.size12)
                if (p.creditCode.isNotBlank()) Text("统一社会信用代码：${p.creditCode}", color = AppColor.textSub, fontSize = AppTypography.size12, modifier = Modifier.padding(top = 6.dp))
            }
        }
    }
}

/**
 * Draws a full-width title above a fixed-height image box. ContentScale.Fit scales the picture to
 * fit inside that box without cropping.
 */
@Composable
private fun LicenseImage(title: String, url: String, heightDp: Int, onPreview: (String) -> Unit) {
    Text(title, color = AppColor.textMain, fontSize = AppTypography.size14, modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 10.dp))
    // The click lambda is remembered with onPreview and url as keys, so a new lambda is created
    // only when one of them changes.
    AsyncImage(model = url, contentDescription = title, modifier = Modifier.fillMaxWidth().padding(horizontal = 44.dp).height(heightDp.dp).clickable(onClick = remember(onPreview, url) { { onPreview(url) } }), contentScale = ContentScale.Fit)
}

/**
 * Returns the ICP query address stored in AppConfig unchanged.
 */
internal fun icpQueryUrl(): String = AppConfig.ICP_QUERY_URL
