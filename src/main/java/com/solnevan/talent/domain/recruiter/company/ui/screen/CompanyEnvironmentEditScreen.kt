/*
 * Shows a company's environment photos in a three-column grid below a full-width sync header, with
 * a delete mark on each photo and an add tile while fewer than nine photos are shown. The screen
 * reads everything from CompanyInfoViewModel's uiState. Picked images go to uploadEnvironment and
 * delete marks call deleteEnvironment. The grid then redraws from whatever list the state carries
 * next. While isUploading is set, each photo's delete mark stops taking clicks.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.company.model.CompanyEnvironment
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel

import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompanyEnvironmentEditScreen(onBack: () -> Unit, viewModel: CompanyInfoViewModel = koinViewModel()) {
    // The State object is kept as well as its delegated value so it can be handed to the add tile,
    // which is remembered once and would otherwise keep the first value it was given.
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    val context = LocalContext.current

    // rememberSaveable keeps the flag across configuration changes. The same MutableState instance
    // is what the header receives, so no remember key is needed there.
    val syncToDaily = rememberSaveable { mutableStateOf(false) }

    // The limit is 9 less the photos already in the grid, matching the cap that hides the add tile
    // once the grid holds 9 photos. The upload takes no sync choice: syncToDaily only drives the
    // header's dot.
    val envPicker = rememberMatissePicker(MatisseMediaType.Image, { 9 - (uiState.info?.environment?.size ?: 0) }) { uris -> viewModel.uploadEnvironment(uris, context) }
    // A missing info or environment list counts as empty, so the grid then shows only the header
    // and the add tile.
    val photos = uiState.info?.environment ?: emptyList()

    AppScreenScaffold(
        title = "기업환경",
        onBack = onBack
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 1. 일일 동기화 여부 헤더 (전체 너비)
            item(span = { GridItemSpan(3) }) {
                // remember has no keys, so the header item is built once and keeps the syncToDaily
                // reference for as long as the item stays composed.
                with(remember { EnvironmentSyncItem(syncToDaily) }) { Content() }
            }

            // 2. 등록된 사진 목록
            items(
                photos,
                key = { it.id ?: it.imgUrl ?: "" }
            ) { environment ->
                PhotoItem(
                    item = environment,
                    isUploading = uiState.isUploading
                ) { viewModel.deleteEnvironment(environment) }
            }

            // 9장 미만일 때만 추가 버튼 표시
            if (photos.size < 9) { item { with(remember { AddPhotoItem(envPicker, uiStateHolder) }) { Content() } } }
        }
    }
}

/** One environment photo with a delete mark at its top end; the mark is off while an upload runs. */
@Composable
private fun PhotoItem(item: CompanyEnvironment, isUploading: Boolean, onDelete: () -> Unit) {
    // Each tile is square, its width set by the three fixed columns less spacing. Clipping before
    // the background rounds both the fill and the image.
    Box(Modifier.aspectRatio(1f).clip(RoundedCornerShape(8.dp)).background(AppColor.bgBlock)) {
        // The first non-null of thumbnailUrl, previewUrl and imgUrl is loaded, and Crop fills the
        // square by cutting any overflow.
        AsyncImage(
            model = item.thumbnailUrl ?: item.previewUrl ?: item.imgUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Background comes before padding, so the translucent chip covers the padded area. Its
        // rounded bottom-start corner faces into the photo. Putting clickable before padding makes
        // the whole chip the tap target.
        Text(
            text = "×",
            color = Color.White,
            fontSize = AppTypography.size14,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .background(Color(0x99000000), RoundedCornerShape(bottomStart = 8.dp))
                .clickable(enabled = !isUploading, onClick = onDelete)
                .padding(horizontal = 8.dp, vertical = 2.dp)
        )
    }
}

/** The add tile: a plus while idle, a spinner while photos upload. */
@Composable
internal fun AddPhotoButton(isUploading: Boolean, onClick: () -> Unit) {
    // clickable follows clip, so the press ripple stays inside the rounded square.
    Box(
        Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgPage)
            .clickable(enabled = !isUploading, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        if (isUploading) {
            CircularProgressIndicator(Modifier.size(24.dp), color = AppColor.primary, strokeWidth = 2.dp)
        } else {
            Text("+", color = AppColor.textMuted, fontSize = AppTypography.size24)
        }
    }
}
