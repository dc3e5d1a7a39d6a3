/*
 * Shows a resume's picture and video section as a card driven by ResumeMediaViewModel state. It
 * loads the items for the given resume id and lays them out in a three-column square grid, with a
 * trailing add tile while the list is under the cap. Album, photo and video picks go to
 * uploadUris, and confirmed deletes go to deleteItem. onChanged fires after an upload finishes
 * without error and after a deleted item disappears from the loaded list. Remembered flags
 * (wasUploading, pendingDelete) let effects detect those state transitions across recompositions.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberCommonMediaLauncher
import com.solnevan.talent.domain.common.media.ui.component.CommonMediaSourceSheet
import com.solnevan.talent.domain.common.media.ui.component.mediaDashedAddTile
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.component.ResumeMediaTile
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeCard
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.SectionHeader
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * One cap shared by the grid, which drops the add tile at this count, and by the launcher's
 * selection limit.
 */
private const val SECTION_MAX_MEDIA_COUNT = 9

/**
 * 简历页「图片视频技能秀」：三列方块网格，末尾为虚线加号；满 9 个后隐藏加号。
 */
@Composable
fun ResumeMediaSection(
    resumeId: Int,
    onChanged: () -> Unit,
) {
    // A resumeId of 0 or below renders nothing and never reaches load, so no effects or dialogs
    // exist for it.
    if (resumeId <= 0) return
    val context = LocalContext.current
    val viewModel: ResumeMediaViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // deleteTarget drives the confirmation dialog, and pendingDelete holds a confirmed item until
    // the reloaded list no longer contains it.
    var deleteTarget by remember { mutableStateOf<ResumeMediaItem?>(null) }
    var showAddSheet by remember { mutableStateOf(false) }
    var pendingDelete by remember { mutableStateOf<ResumeMediaItem?>(null) }

    // A confirmed delete notifies the caller only once the item has left the loaded list.
    LaunchedEffect(state.items, pendingDelete) {
        // The effect is keyed on both the list and pendingDelete, so it re-checks after either a
        // reload or a new confirmation.
        val pending = pendingDelete ?: return@LaunchedEffect
        // Matching is by id: with pending id 7, a list of ids [3, 7] keeps waiting, and a later
        // list of [3] clears the flag and calls onChanged once.
        if (state.items.none { it.id == pending.id }) {
            pendingDelete = null
            onChanged()
        }
    }

    // Runs on first composition and again whenever resumeId changes.
    LaunchedEffect(resumeId) {
        viewModel.load(resumeId)
    }

    val mediaLauncher = rememberCommonMediaLauncher(
        type = MatisseMediaType.Mixed,
        maxSelectable = { (SECTION_MAX_MEDIA_COUNT - state.items.size).coerceAtLeast(1) },
        onAlbumResult = { uris -> viewModel.uploadUris(uris, context) },
        onPhotoResult = { uri -> viewModel.uploadUris(listOf(uri), context) },
        onVideoResult = { uri -> viewModel.uploadUris(listOf(uri), context) },
    )

    // 上传结束且无错误时通知外部刷新
    var wasUploading by remember { mutableStateOf(false) }
    // Only a true-to-false change of isUploading with no error calls onChanged. The first run sees
    // false and false and does nothing.
    LaunchedEffect(state.isUploading) {
        if (wasUploading && !state.isUploading && state.errorMessage == null) {
            onChanged()
        }
        // The flag is stored after the check so that the next run compares against the previous
        // upload state.
        wasUploading = state.isUploading
    }

    ResumeCard {
        // The header's add action is ignored while an upload is running, the same guard the add
        // tile uses.
        SectionHeader(
            title = "图片视频技能秀",
            actionLabel = "add",
            onClick = { if (!state.isUploading) showAddSheet = true },
        )

        Text(
            text = "展示你的工作成果、护理技能、作品视频等，最多上传 9 个",
            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
        )

        // While loading, a fixed 180dp spinner box replaces the whole grid.
        when {
            state.isLoading -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = AppColor.primary)
                }
            }

            else -> {
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                ) {
                    val spacing = 8.dp
                    // Three tiles and two 8dp gaps exactly fill the width. For example, 344dp
                    // gives (344 - 16) / 3 ≈ 109.3dp per square.
                    val tileSize = (maxWidth - spacing * 2) / 3
                    val tiles = buildList<MediaCell> {
                        state.items.forEach { add(MediaCell.Item(it)) }
                        // The add cell is appended only below the cap. For example, 4 items give 5
                        // cells, laid out as rows of 3 and 2; 9 items give three full rows and no
                        // add tile.
                        if (state.items.size < SECTION_MAX_MEDIA_COUNT) add(MediaCell.Add)
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(spacing),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The last chunk may hold fewer than three cells; spacedBy packs them from
                        // the start, so they stay left-aligned at the same tile size.
                        tiles.chunked(3).forEach { row ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(spacing),
                                verticalAlignment = Alignment.Top,
                            ) {
                                row.forEach { cell ->
                                    Box(
                                        modifier = Modifier.size(tileSize),
                                        contentAlignment = Alignment.TopStart,
                                    ) {
                                        // An item tile's delete only records the target for
                                        // confirmation. The add cell mirrors the upload progress
                                        // from state.
                                        when (cell) {
                                            is MediaCell.Item -> ResumeMediaTile(
                                                item = cell.item,
                                                modifier = Modifier.fillMaxSize(),
                                                cornerRadius = 8.dp,
                                                onDelete = { deleteTarget = cell.item },
                                            )

                                            MediaCell.Add -> SectionAddMediaTile(
                                                isUploading = state.isUploading,
                                                uploadingText = state.uploadingText,
                                                onClick = { if (!state.isUploading) showAddSheet = true },
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog stays up while errorMessage is non-null; dismissing delegates to clearError. A
    // set error also stops the upload effect above from calling onChanged.
    state.errorMessage?.let { message ->
        AppCenterDialog(
            visible = true,
            title = "提示",
            onDismiss = viewModel::clearError,
            dismissText = "确定",
        ) {
            Text(text = message, color = AppColor.textSub, fontSize = AppTypography.size15)
        }
    }

    // Confirming always closes the dialog. onChanged runs at once when the item has no id and
    // nothing is deleted, otherwise once the deleted item is gone from the list.
    deleteTarget?.let { item ->
        AppCenterDialog(
            visible = true,
            title = "删除作品",
            onDismiss = { deleteTarget = null },
            onConfirm = {
                val itemId = item.id
                deleteTarget = null
                if (itemId != null) {
                    // pendingDelete is set before deleteItem runs, so the removal effect is
                    // already armed when the updated list arrives.
                    pendingDelete = item
                    viewModel.deleteItem(itemId)
                } else {
                    // An item without an id has nothing to delete on the server side of the view
                    // model, so the caller is notified right away.
                    onChanged()
                }
            },
            confirmText = "删除",
        ) {}
    }

    // The sheet is composed only while the flag is set. Each source option clears the flag before
    // launching its picker, so the sheet does not reappear on return.
    if (showAddSheet) {
        CommonMediaSourceSheet(
            visible = showAddSheet,
            title = "添加图片视频",
            onDismiss = { showAddSheet = false },
            onAlbum = {
                showAddSheet = false
                mediaLauncher.pickAlbum()
            },
            onPhoto = {
                showAddSheet = false
                mediaLauncher.takePhoto()
            },
            onVideo = {
                showAddSheet = false
                mediaLauncher.captureVideo()
            },
        )
    }
}

/**
 * Dashed add tile that fills its grid cell. It stays clickable while uploading, and only the
 * caller's onClick guard blocks a second add.
 */
@Composable
private fun SectionAddMediaTile(
    isUploading: Boolean,
    uploadingText: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .mediaDashedAddTile()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // During an upload the plus icon is swapped for a small spinner with the upload text.
        if (isUploading) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = AppColor.primary,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.height(8.dp))
                // A blank uploadingText falls back to the fixed "上传中" label, so the spinner is
                // never shown without text.
                Text(
                    text = uploadingText.ifBlank { "上传中" },
                    color = AppColor.textSub,
                    fontSize = AppTypography.size12,
                )
            }
        } else {
            AppAssetIcon(
                resId = R.drawable.legacy_ic_grid_add_pic,
                modifier = Modifier.size(46.dp),
            )
        }
    }
}
