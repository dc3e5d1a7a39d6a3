/*
 * Shows a resume's gallery of images and videos as a three-column grid, with an add tile, a delete
 * confirmation dialog, an error dialog and a sheet for choosing a media source. The seeker id
 * comes from ResumeViewModel's home data and is passed to ResumeMediaViewModel.load.
 * ResumeMediaViewModel then owns the item list and the loading, uploading and error flags that
 * drive the layout. Picks from the album, camera or video recorder all flow back into uploadUris.
 * The only local state is the pending delete item and whether the source sheet is open.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberCommonMediaLauncher
import com.solnevan.talent.domain.common.media.ui.component.CommonMediaSourceSheet
import com.solnevan.talent.domain.common.media.ui.component.mediaDashedAddTile
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.component.ResumeMediaTile
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Cap on gallery items. It decides whether the add tile appears and how many files the picker
 * allows; the hint text writes the same limit as a literal, so the two must change together.
 */
private const val MAX_MEDIA_COUNT = 9

/**
 * Screen entry point; both view models default to Hilt instances, so tests or callers can pass
 * their own.
 */
@Composable
fun ResumeMediaScreen(
    onBack: () -> Unit,
    resumeViewModel: ResumeViewModel = hiltViewModel(),
    mediaViewModel: ResumeMediaViewModel = hiltViewModel(),
) {
    val resumeState by resumeViewModel.state.collectAsState()
    val mediaState by mediaViewModel.state.collectAsState()
    val context = LocalContext.current
    // A non-null value both holds the item to delete and keeps the confirmation dialog on screen.
    var deleteTarget by remember { mutableStateOf<ResumeMediaItem?>(null) }
    var showAddSheet by remember { mutableStateOf(false) }

    // maxSelectable is a lambda, so the room left is read when the picker opens: with 7 items it
    // allows 2. coerceAtLeast(1) keeps the value positive at or above the cap. Single camera or
    // video results are wrapped in a list so every upload takes the same path.
    val launcher = rememberCommonMediaLauncher(
        type = MatisseMediaType.Mixed,
        maxSelectable = {
            (MAX_MEDIA_COUNT - mediaState.items.size).coerceAtLeast(1)
        },
        onAlbumResult = { uris ->
            mediaViewModel.uploadUris(uris, context)
        },
        onPhotoResult = { uri ->
            mediaViewModel.uploadUris(listOf(uri), context)
        },
        onVideoResult = { uri ->
            mediaViewModel.uploadUris(listOf(uri), context)
        },
    )

    // Runs once on first composition and skips the request when the state already holds a home.
    LaunchedEffect(Unit) {
        if (resumeState.home == null) {
            resumeViewModel.loadHome()
        }
    }

    // Keyed on the seeker id, so media reloads whenever the id changes. A missing id returns
    // early, and a zero or negative id never reaches load.
    LaunchedEffect(resumeState.home?.basic?.id) {
        val seekerId = resumeState.home?.basic?.id ?: return@LaunchedEffect
        if (seekerId > 0) {
            mediaViewModel.load(seekerId)
        }
    }

    AppScreenScaffold(
        title = "图片视频技能秀",
        onBack = onBack,
        containerColor = AppColor.bgPage,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
        ) {
            Text(
                text = "展示你的工作成果、护理技能、作品视频等，最多上传 9 个",
                color = AppColor.textSub,
                fontSize = AppTypography.size13,
            )
            Spacer(Modifier.height(12.dp))

            // While loading, a fixed-height spinner replaces the whole grid, including the add
            // tile.
            if (mediaState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(220.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(color = AppColor.primary) }
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Lazy grid keys must be unique and stable, so items without an id are keyed
                    // by their position instead.
                    itemsIndexed(mediaState.items, key = { index, item -> item.id?.let { "id:$it" } ?: "index:$index" }) { _, item ->
                        ResumeMediaTile(
                            item = item,
                            modifier = Modifier.aspectRatio(1f),
                            cornerRadius = 8.dp,
                            onDelete = { deleteTarget = item },
                        )
                    }
                    // The add tile is appended after the items only below the cap; at 9 items the
                    // grid shows tiles alone.
                    if (mediaState.items.size < MAX_MEDIA_COUNT) {
                        item {
                            AddMediaTile(
                                uploading = mediaState.isUploading,
                                uploadingText = mediaState.uploadingText,
                                onClick = { if (!mediaState.isUploading) showAddSheet = true },
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog stays visible as long as errorMessage is non-null; dismissing it hands off to
    // clearError.
    mediaState.errorMessage?.let { msg ->
        AppCenterDialog(
            visible = true,
            title = "提示",
            onDismiss = mediaViewModel::clearError,
            dismissText = "确定",
            content = {
                Text(
                    text = msg,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size15,
                )
            },
        )
    }

    // Confirming deletes only items that carry an id. For an item without one, the dialog just
    // closes, because deleteTarget is reset either way.
    deleteTarget?.let { item ->
        AppCenterDialog(
            visible = true,
            title = "删除作品",
            onDismiss = { deleteTarget = null },
            confirmText = "删除",
            onConfirm = {
                item.id?.let(mediaViewModel::deleteItem)
                deleteTarget = null
            },
            content = {
                Text(
                    text = "确定删除这项图片视频技能秀？",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size15,
                )
            },
        )
    }

    // Each option closes the sheet before launching, so the sheet is not left open behind the
    // picker or camera.
    if (showAddSheet) {
        CommonMediaSourceSheet(
            visible = true,
            onDismiss = { showAddSheet = false },
            title = "添加图片视频",
            onAlbum = {
                showAddSheet = false
                launcher.pickAlbum()
            },
            onPhoto = {
                showAddSheet = false
                launcher.takePhoto()
            },
            onVideo = {
                showAddSheet = false
                launcher.captureVideo()
            },
        )
    }
}

/**
 * Square dashed tile: shows a small spinner with a label while uploading, otherwise an add icon.
 * It stays clickable in both states, so the caller's onClick must do any guarding.
 */
@Composable
private fun AddMediaTile(
    uploading: Boolean,
    uploadingText: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .mediaDashedAddTile()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (uploading) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = AppColor.primary,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = uploadingText.ifBlank { "上传中" },
                    color = AppColor.textSub,
                    fontSize = AppTypography.size12,
                )
            }
        } else {
            AppAssetIcon(R.drawable.legacy_ic_grid_add_pic, modifier = Modifier.size(46.dp))
        }
    }
}
