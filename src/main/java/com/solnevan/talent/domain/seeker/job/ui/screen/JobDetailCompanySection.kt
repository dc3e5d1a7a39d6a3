/*
 * Renders three parts of the job detail screen in Compose: a tappable company summary row, an
 * embedded Huawei map pinned to one coordinate, and a resume promotion card. The row and the card
 * only report taps through callbacks. The map composable owns its MapView and drives that view's
 * lifecycle itself. The AndroidView factory creates the view and stores it in remembered state, a
 * lifecycle observer forwards start, resume, pause and stop to it, and onRelease tears it down and
 * clears that state.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.MarkerOptions
import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 公司简述简洁行 + 打开公司详情 */
@Composable
fun JobCompanyRow(detail: JobDetail, onCompanyClick: (Int, String?, String?) -> Unit) {
    // A missing companyId becomes 0, which disables the click below, so the callback only ever
    // receives a positive id; name and logo are passed on as they are and may be null.
    val cid = detail.companyId ?: 0
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable(enabled = cid > 0) { onCompanyClick(cid, detail.companyName, detail.companyLogo) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(44.dp).clip(RoundedCornerShape(6.dp)).background(AppColor.bgPage),
        ) {
            // A null or blank logo URL falls back to a bundled placeholder drawable instead of
            // handing AsyncImage nothing to load.
            if (!detail.companyLogo.isNullOrBlank()) {
                AsyncImage(model = detail.companyLogo, contentDescription = null,
                    modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                Image(painter = painterResource(R.drawable.legacy_img_business_logo_load_corner),
                    contentDescription = null, modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop)
            }
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column the remaining width, so the trailing arrow stays at the
        // right edge and long names are ellipsized.
        Column(Modifier.weight(1f)) {
            Text(
                detail.companyName ?: "未知公司",
                fontSize = AppTypography.size15, fontWeight = AppTypography.weightBold,
                color = AppColor.contentStrongText,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // Null parts are dropped before joining, e.g. trade "IT", scale null and nature
            // "Private" give "IT · Private"; if all three are null the result is empty and the
            // second line and its spacer are skipped.
            val info = listOfNotNull(detail.tradeCn, detail.scaleCn, detail.companyNatureCn).joinToString(" · ")
            if (info.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(info, fontSize = AppTypography.size13, color = AppColor.textSub,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        Image(painter = painterResource(R.drawable.legacy_icon_item_toright), contentDescription = null,
            modifier = Modifier.size(14.dp))
    }
}

/** 华为地图组件 */
@Composable
fun HuaweiMap(lat: Double, lng: Double, address: String) {
    // Keyed on lat and lng, so the LatLng is rebuilt only when the coordinates change; the camera
    // and marker, though, are set only in the factory, which AndroidView runs once.
    val latLng = remember(lat, lng) { LatLng(lat, lng) }
    val lifecycleOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    // Holds the MapView made by the factory so the separately registered observer can reach it; it
    // is null before creation and after release, and events arriving then are ignored.
    var mapView by remember { mutableStateOf<MapView?>(null) }

    // 生命周期感知
    DisposableEffect(lifecycleOwner) {
        // Only start, resume, pause and stop are forwarded; create is called by hand in the
        // factory and destroy in onRelease, so ON_CREATE and ON_DESTROY fall through to the empty
        // branch.
        val observer = LifecycleEventObserver { _, event ->
            mapView?.let { mv ->
                when (event) {
                    Lifecycle.Event.ON_START -> mv.onStart()
                    Lifecycle.Event.ON_RESUME -> mv.onResume()
                    Lifecycle.Event.ON_PAUSE -> mv.onPause()
                    Lifecycle.Event.ON_STOP -> mv.onStop()
                    else -> {}
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the owner changes or the composable leaves keeps events from
        // reaching a released map.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    AndroidView(
        factory = { ctx ->
            MapView(ctx).apply {
                mapView = this
                // The MapView needs onCreate before getMapAsync; an empty Bundle is passed because
                // no saved state is kept.
                onCreate(Bundle()) // 必须调用
                // Runs once the map is ready: it centres on the coordinate at zoom 15, adds a
                // marker titled with the address and opens its info window; addMarker may return
                // null, hence the safe call.
                getMapAsync { hMap ->
                    hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                    val marker = hMap.addMarker(MarkerOptions().position(latLng).title(address))
                    marker?.showInfoWindow()
                    // 显示缩放控件
                    hMap.uiSettings.isZoomControlsEnabled = true
                }
            }
        },
        modifier = Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(8.dp)),
        onRelease = {
            try {
                // Pause, stop and destroy are called in lifecycle order; any exception is logged,
                // and the finally block still clears mapView so the observer no longer touches the
                // destroyed view.
                it.onPause(); it.onStop(); it.onDestroy()
            } catch (e: Exception) { Log.e("HuaweiMap", "Destroy error", e) }
            finally { mapView = null }
        }
    )
}

/** 简历置顶 */
@Composable
fun ResumeTopPromotion(onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).padding(1.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("简历置顶", fontSize = AppTypography.size17, fontWeight = AppTypography.weightBold, modifier = Modifier.padding(top = 12.dp))
        }
        Spacer(Modifier.height(4.dp))
        Text("使用后，日均曝光提升200，简历排名更靠前！", fontSize = AppTypography.size13, lineHeight = AppTypography.size20)
        Spacer(Modifier.height(12.dp))
        Image(painter = painterResource(R.mipmap.ic_top_effect), contentDescription = "简历置顶效果图", modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.FillWidth)
        Spacer(Modifier.height(14.dp))
        // The whole 44dp bordered box is the tap target for onClick, not just the label.
        Box(
            modifier = Modifier.fillMaxWidth().height(44.dp).clip(RoundedCornerShape(10.dp))
                .border(1.dp, AppColor.primary, RoundedCornerShape(10.dp))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Text("立即曝光", color = AppColor.primary, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold)
        }
    }
}
