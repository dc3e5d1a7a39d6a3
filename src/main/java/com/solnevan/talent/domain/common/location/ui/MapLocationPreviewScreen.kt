/*
 * Shows a fixed coordinate on a Huawei map with a titled marker, a back button, zoom and locate
 * tools, and a bottom bar repeating the title. The map instance arrives later through the
 * DeferredHuaweiSelectMap callback and is kept in state. Once that state is non-null, a
 * LaunchedEffect places the marker and moves the camera through the controller returned by
 * rememberHuaweiMapEffectController(map). The marker is also held in state, so it can be replaced
 * when its inputs change and removed when the screen leaves composition.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.solnevan.talent.core.navigation.MapLocationPreviewRouteArgs
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 静态位置预览页：在地图上标记并展示传入的坐标与地址。
 */
@Composable
fun MapLocationPreviewScreen(
    args: MapLocationPreviewRouteArgs,
    onBack: () -> Unit
) {
    // Keeps the same LatLng instance across recompositions until latitude or longitude changes, so
    // the effect keyed on location does not restart needlessly.
    val location = remember(args.latitude, args.longitude) { LatLng(args.latitude, args.longitude) }
    // Falls back in order: a non-blank address, else a non-blank name, else "位置"; for example,
    // address "  " with name "Cafe" gives "Cafe".
    val title = args.address.ifBlank { args.name.ifBlank { "位置" } }

    // Stays null until the map callback below fires, and the marker effect waits on it.
    var map by remember { mutableStateOf<HuaweiMap?>(null) }
    var marker by remember { mutableStateOf<Marker?>(null) }

    val mapController = rememberHuaweiMapEffectController(map)

    // Restarts whenever map, location or title changes; while map is null the early return skips
    // all work, and the effect runs again once the callback sets the map.
    LaunchedEffect(map, location, title) {
        val targetMap = map ?: return@LaunchedEffect
        // Removing the previous marker first means a restart replaces the marker instead of adding
        // a second one.
        marker?.remove()
        // showInfoWindow opens the title popup at once instead of waiting for a tap.
        marker = targetMap.addMarker(
            MarkerOptions()
                .position(location)
                .title(title)
        )?.also { it.showInfoWindow() }
        // Zoom 16 matches the locate button, so locating returns to this same initial view.
        mapController.moveTo(location, 16f)
    }

    // Keyed on Unit, so it registers once; onDispose reads the marker state at disposal time and
    // removes the latest marker.
    DisposableEffect(Unit) {
        onDispose {
            marker?.remove()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(start = 4.dp, top = 4.dp, bottom = 4.dp)
        ) {
            AppBackButton(onClick = onBack)
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // The second argument stores the ready map in state, which triggers the marker effect
            // above.
            DeferredHuaweiSelectMap(
                location,
                { map = it },
                false,
                {}
            )
            // Each button delegates to the shared controller; locate re-centres on the passed
            // coordinate at zoom 16.
            MapToolButtons(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 18.dp),
                onZoomIn = { mapController.zoomIn() },
                onZoomOut = { mapController.zoomOut() },
                onLocate = { mapController.moveTo(location, 16f) }
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 28dp primary circle with a 10dp card-coloured centre draws the dot before the
            // title.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(AppColor.primary),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(AppColor.bgCard)
                )
            }
            // weight(1f) gives the text the remaining row width, and long addresses are cut to one
            // line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f),
                color = AppColor.textMain,
                fontSize = AppTypography.size15,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
