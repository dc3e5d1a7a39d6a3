/*
 * Renders one post from PostDetailViewModel.state. A loading view shows until the post exists.
 * After that, a single LazyColumn holds the author row, the title and body, one item per image,
 * the like and collect counters, the comment count, and either the comment list or a placeholder.
 * A bottom bar holds a local comment draft that is sent through submitComment. Loading starts from
 * a LaunchedEffect. The like, collect and send actions only call the view model, which owns every
 * count and flag shown.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.community.model.PostComment
import com.solnevan.talent.domain.common.community.ui.viewmodel.PostDetailViewModel
import com.solnevan.talent.ui.components.AppLoadingStateView
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 动态详情：作者、正文与图片、点赞收藏、评论列表，底部发表评论。 */
@Composable
fun PostDetailScreen(
    onNavigateBack: () -> Unit,
    viewModel: PostDetailViewModel = hiltViewModel(),
) {
    // Collected as Compose state, so each new state from the view model recomposes the screen.
    val state by viewModel.state.collectAsState()
    // Keyed on the view model, so load runs when the screen enters composition and runs again only
    // if a different instance is supplied.
    LaunchedEffect(viewModel) { viewModel.load() }
    // The draft is kept with remember only, so it is lost if the screen is recreated, for example
    // on rotation.
    var comment by remember { mutableStateOf("") }

    AppScreenScaffold(
        title = "详情",
        onBack = onNavigateBack,
        bottomBar = {
            Row(
                modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the input take all the width the send button leaves.
                Box(Modifier.weight(1f).clip(RoundedCornerShape(18.dp)).background(AppColor.bgPage).padding(12.dp, 8.dp)) {
                    // The hint shows under the field only while the draft is empty; the Box stacks
                    // it beneath the BasicTextField.
                    if (comment.isEmpty()) Text("说点什么…", color = AppColor.placeholder, fontSize = AppTypography.size14)
                    BasicTextField(comment, { comment = it }, Modifier.fillMaxWidth(), textStyle = TextStyle(color = AppColor.textMain))
                }
                Spacer(Modifier.width(12.dp))
                // A blank comment is ignored by the view model, so the field keeps it.
                Text(
                    "发送",
                    color = if (comment.isBlank() || state.isSubmittingComment) AppColor.placeholder else AppColor.primary,
                    fontSize = AppTypography.size15,
                    modifier = Modifier.clickable(enabled = comment.isNotBlank() && !state.isSubmittingComment) {
                        // The draft is trimmed before sending and cleared right away, so the field
                        // does not wait for the request's result.
                        viewModel.submitComment(comment.trim())
                        comment = ""
                    },
                )
            }
        },
    ) { padding ->
        val post = state.post
        // With no post yet, the body shows the loading view only while loading; otherwise it stays
        // empty, and the early return skips the list.
        if (post == null) {
            if (state.isLoading) AppLoadingStateView(modifier = Modifier.padding(padding).fillMaxSize())
            return@AppScreenScaffold
        }
        LazyColumn(Modifier.padding(padding).fillMaxSize().background(AppColor.bgCard)) {
            item {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A null author gives a null model and an empty nickname, leaving the grey
                    // circle as the avatar.
                    AsyncImage(
                        model = post.author?.avatar, contentDescription = null, contentScale = ContentScale.Crop,
                        modifier = Modifier.size(36.dp).clip(CircleShape).background(AppColor.bgPage),
                    )
                    Spacer(Modifier.width(8.dp))
                    Column {
                        Text(post.author?.nickname.orEmpty(), color = AppColor.textMain, fontSize = AppTypography.size14)
                        post.publishedAt?.let { Text(it, color = AppColor.placeholder, fontSize = AppTypography.size11) }
                    }
                }
            }
            item {
                Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Blank titles are dropped, while any non-null content is shown even when
                    // blank.
                    post.title?.takeIf { it.isNotBlank() }?.let {
                        Text(it, color = AppColor.textMain, fontSize = AppTypography.size17, fontWeight = AppTypography.weightBold)
                    }
                    post.content?.let { Text(it, color = AppColor.contentBodyText, fontSize = AppTypography.size15) }
                }
            }
            // Each image is its own lazy item, scaled to the full width by FillWidth.
            items(post.images.orEmpty()) { url ->
                AsyncImage(
                    model = url, contentDescription = null, contentScale = ContentScale.FillWidth,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clip(RoundedCornerShape(8.dp)),
                )
            }
            item {
                Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                    // Label and count are joined as text, so a liked post with 12 likes reads "已赞
                    // 12".
                    Text(
                        (if (state.isLiked) "已赞 " else "赞 ") + state.likeCount,
                        color = if (state.isLiked) AppColor.primary else AppColor.textSub,
                        fontSize = AppTypography.size14,
                        modifier = Modifier.clickable(onClick = viewModel::toggleLike),
                    )
                    Text(
                        (if (state.isCollected) "已收藏 " else "收藏 ") + state.collectCount,
                        color = if (state.isCollected) AppColor.primary else AppColor.textSub,
                        fontSize = AppTypography.size14,
                        modifier = Modifier.clickable(onClick = viewModel::toggleCollect),
                    )
                }
            }
            // The header shows the state's commentCount field, not the size of the loaded comment
            // list.
            item {
                Text(
                    "评论 ${state.commentCount}", color = AppColor.textMain, fontSize = AppTypography.size15,
                    fontWeight = AppTypography.weightMedium, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            // An empty list yields one placeholder item instead of comment rows.
            if (state.comments.isEmpty()) {
                item(content = PostDetailScreenSingletons.lambda1)
            } else {
                // Rows have no keys, so they are tracked by position.
                items(state.comments) { CommentRow(it) }
            }
        }
    }
}

/**
 * Shows the avatar, nickname, text and optional time for one comment; a missing nickname or
 * content shows as empty text.
 */
@Composable
private fun CommentRow(comment: PostComment) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        AsyncImage(
            model = comment.avatar, contentDescription = null, contentScale = ContentScale.Crop,
            modifier = Modifier.size(28.dp).clip(CircleShape).background(AppColor.bgPage),
        )
        Spacer(Modifier.width(8.dp))
        Column {
            Text(comment.nickname.orEmpty(), color = AppColor.textSub, fontSize = AppTypography.size12)
            Text(comment.content.orEmpty(), color = AppColor.textMain, fontSize = AppTypography.size14)
            comment.createdAt?.let { Text(it, color = AppColor.placeholder, fontSize = AppTypography.size11) }
        }
    }
}

/** 暂无评论时的占位。 */
@Composable
internal fun EmptyComments() {
    // A centred hint with 32dp of vertical padding for the empty comment list.
    Box(Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) {
        Text("暂无评论，快来抢沙发吧", color = AppColor.placeholder, fontSize = AppTypography.size13)
    }
}
