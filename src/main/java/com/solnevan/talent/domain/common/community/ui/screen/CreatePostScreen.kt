/*
 * Composes the post editor around CreatePostViewModel. The two text fields write straight into its
 * title and content, the image grid shows its selectedImages plus an add cell, and the top-bar
 * action calls submit. Picked images go back through addImages. Effects watch successEvent and
 * errorMessage: the first calls onSuccess, the second shows a toast and clears the error.
 * AddImageButton and ImageThumb are square grid cells for adding and removing images.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.community.ui.viewmodel.CreatePostViewModel
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 发布动态：标题、正文、最多 9 张图片；发布成功后回调 onSuccess。 */
@Composable
fun CreatePostScreen(
    onNavigateBack: () -> Unit,
    onSuccess: () -> Unit,
    viewModel: CreatePostViewModel = hiltViewModel(),
) {
    // The limit is passed as a lambda, so it can reflect the current count rather than the count
    // at first composition. With 4 images chosen, at most 5 more can be picked.
    val imagePicker = rememberMatissePicker(
        MatisseMediaType.Image,
        maxSelectable = { 9 - viewModel.selectedImages.size },
    ) { viewModel.addImages(it) }

    // Keyed on the flag, so the effect reruns whenever the flag changes, and it calls onSuccess
    // only on a true value.
    LaunchedEffect(viewModel.successEvent) {
        if (viewModel.successEvent) onSuccess()
    }
    LaunchedEffect(viewModel.errorMessage) {
        // Clearing after the toast sets the message back to null, so a later identical message
        // changes the key again and is shown too.
        viewModel.errorMessage?.let {
            AppToast.show(it)
            viewModel.clearError()
        }
    }

    AppScreenScaffold(
        title = "发布动态",
        onBack = onNavigateBack,
        actions = {
            Text(
                if (viewModel.isSubmitting) "发布中" else "发布",
                color = if (viewModel.isSubmitting) AppColor.placeholder else AppColor.primary,
                fontSize = AppTypography.size15,
                modifier = Modifier.padding(horizontal = 16.dp).clickable(onClick = viewModel::submit),
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().background(AppColor.bgCard).padding(16.dp)) {
            // Title and content are held by the view model and updated on each keystroke.
            PostInput(viewModel.title, "标题（选填）", AppTypography.size17) { viewModel.title = it }
            PostInput(viewModel.content, "分享你和宠物的故事…", AppTypography.size15, Modifier.heightIn(min = 120.dp)) {
                viewModel.content = it
            }
            val images = viewModel.selectedImages
            LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxWidth().padding(top = 12.dp)) {
                // Items are keyed by the URI string, which lets the grid keep each thumbnail's
                // identity when an earlier one is removed.
                itemsIndexed(images, key = { _, uri -> uri.toString() }) { index, _ -> ImageThumbItem(images, viewModel, index) }
                // The add cell appears only while fewer than 9 images are chosen, so a full set of
                // 9 fills exactly three rows.
                if (images.size < 9) item { AddImageButtonItem(imagePicker) }
            }
        }
    }
}

/**
 * Overlays the hint on an empty BasicTextField inside a Box, because BasicTextField draws no
 * placeholder of its own.
 */
@Composable
private fun PostInput(value: String, hint: String, fontSize: TextUnit, modifier: Modifier = Modifier, onChange: (String) -> Unit) {
    Box(modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        if (value.isEmpty()) Text(hint, color = AppColor.placeholder, fontSize = fontSize)
        BasicTextField(
            value, onChange, Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = AppColor.textMain, fontSize = fontSize),
        )
    }
}

/** 添加图片的方格。 */
@Composable
internal fun AddImageButton(onClick: () -> Unit) {
    // Padding comes before aspectRatio and clip, so the visible square sits 4dp in from the grid
    // cell and only that square is clickable.
    Box(
        Modifier.padding(4.dp).aspectRatio(1f).clip(RoundedCornerShape(6.dp)).background(AppColor.bgPage).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text("+", color = AppColor.placeholder, fontSize = AppTypography.size28)
    }
}

/** 已选图片的缩略图，右上角可删除。 */
@Composable
internal fun ImageThumb(uri: Uri, onRemove: () -> Unit) {
    Box(Modifier.padding(4.dp).aspectRatio(1f).clip(RoundedCornerShape(6.dp))) {
        AsyncImage(model = uri, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        // Remove button: a 20dp circle pinned to the top-right corner over the image. It is drawn
        // after the image, so it stays on top.
        Box(
            Modifier.align(Alignment.TopEnd).padding(4.dp).size(20.dp).clip(CircleShape).background(AppColor.scrim).clickable(onClick = onRemove),
            contentAlignment = Alignment.Center,
        ) {
            Text("×", color = AppColor.onPrimary, fontSize = AppTypography.size12)
        }
    }
}
