/*
 * Backs the post detail screen with one StateFlow of PostDetailUiState. It first decodes the
 * navigation args and seeds the state from an optional list snapshot, so the post can show before
 * the network answers. load fetches the detail and the first comment page in parallel, then
 * overwrites the snapshot values. toggleLike and toggleCollect change the state at once and only
 * then call the repository. submitComment posts and then refetches the first comment page.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel

import com.solnevan.talent.core.navigation.PostListRouteSnapshot
import com.solnevan.talent.domain.common.community.model.PostAuthor
import com.solnevan.talent.domain.common.community.model.PostDetailModel
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.PostDetailRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

/**
 * Builds a provisional detail from the list snapshot; fields not passed here keep
 * PostDetailModel's defaults until load replaces them.
 */
internal fun PostListRouteSnapshot.toDetail(postId: Int): PostDetailModel {
    // The order is cover, then gallery, then video cover, with blanks skipped and repeats keeping
    // the first. Cover "a", images ["a","b",""] and video cover "c" give ["a","b","c"].
    val displayImages = buildList {
        coverImage?.takeIf { it.isNotBlank() }?.let(::add)
        addAll(images.filter { it.isNotBlank() })
        videoCover?.takeIf { it.isNotBlank() }?.let(::add)
    }.distinct()
    return PostDetailModel(
        postId = postId,
        title = title,
        content = content,
        images = displayImages,
        likeCount = likeCount,
        isLiked = isLiked,
        author = PostAuthor(
            nickname = authorName,
            avatar = authorAvatar
        )
    )
}

class PostDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: CommunityRepository
) : ViewModel() {

    // Route args arrive as JSON, possibly URL-encoded; defaults are used when neither form parses.
    private val routeArgs: PostDetailRouteArgs = run {
        val raw = savedStateHandle.get<String>("args") ?: ""
        if (raw.isBlank()) return@run PostDetailRouteArgs()
        // With a nullable serializer, a JSON null decodes to null and falls through like a parse
        // failure.
        val serializer = PostDetailRouteArgs.serializer().nullable
        runCatching { RouteArgCodec.json.decodeFromString(serializer, raw) }.getOrNull()
            ?: Uri.decode(raw).let { decoded ->
                runCatching { RouteArgCodec.json.decodeFromString(serializer, decoded) }.getOrNull()
            }
            ?: PostDetailRouteArgs()
    }
    private val postId: Int = routeArgs.postId
    private val initialPost: PostDetailModel? = routeArgs.snapshot?.toDetail(postId)

    /**
     * Only like state comes from the snapshot, so collect and comment counts stay 0 until load
     * succeeds.
     */
    private val _state = MutableStateFlow(
        PostDetailUiState(
            post = initialPost,
            isLiked = routeArgs.snapshot?.isLiked == true,
            likeCount = routeArgs.snapshot?.likeCount ?: 0
        )
    )
    val state: StateFlow<PostDetailUiState> = _state.asStateFlow()

    fun load() {
        // The spinner shows only when there is no snapshot post to display meanwhile.
        _state.update { current -> current.copy(isLoading = current.post == null) }
        viewModelScope.launch {
            // Both requests are children of this scope, so a failing detail call cancels the
            // comment call and ends in the catch below.
            try { coroutineScope {
                val postDeferred = async { repo.getPostDetail(postId) }
                val commentsDeferred = async {
                    try { repo.getCommentList(postId, page = 1) } catch (_: Throwable) { emptyList() }
                }
                // A null detail throws here and is treated like a failed request: the shown post
                // and counters stay, and only isLoading is cleared.
                val post = postDeferred.await()!!
                val comments = commentsDeferred.await()
                _state.update { current ->
                    current.copy(
                        isLoading = false,
                        post = post,
                        comments = comments,
                        isLiked = post.isLiked == true,
                        isCollected = post.isCollected == true,
                        likeCount = post.likeCount ?: 0,
                        collectCount = post.collectCount ?: 0,
                        commentCount = post.commentCount ?: 0
                    )
                }
            } } catch (_: Exception) {
                _state.update { current -> current.copy(isLoading = false) }
            }
        }
    }

    fun toggleLike() {
        val current = _state.value
        val nextIsLiked = !current.isLiked
        _state.update {
            // This is an optimistic update. The count is floored at 0, so unliking at 0 stays 0.
            // The flip is taken back if the request does not succeed.
            val delta = if (current.isLiked) -1 else 1
            it.copy(
                isLiked = nextIsLiked,
                likeCount = (it.likeCount + delta).coerceAtLeast(0)
            )
        }
        viewModelScope.launch {
            // A thrown exception becomes null and counts as failure, the same as Error and
            // Exception results.
            if (runCatching { repo.likePost(postId) }.getOrNull() !is ApiResult.Success) {
                _state.update {
                    // This flips whatever is current, undoing one toggle. If the flag is now true
                    // the count drops by 1, otherwise it rises by 1.
                    it.copy(isLiked = !it.isLiked, likeCount = (it.likeCount + if (it.isLiked) -1 else 1).coerceAtLeast(0))
                }
            }
        }
    }

    fun toggleCollect() {
        val current = _state.value
        val nextIsCollected = !current.isCollected
        _state.update {
            // Optimistic as likes are and floored at 0, but request errors are ignored.
            val delta = if (current.isCollected) -1 else 1
            it.copy(
                isCollected = nextIsCollected,
                collectCount = (it.collectCount + delta).coerceAtLeast(0)
            )
        }
        viewModelScope.launch {
            runCatching { repo.collectPost(postId) }
        }
    }

    fun submitComment(content: String) {
        if (content.isBlank()) return
        _state.update { it.copy(isSubmittingComment = true) }
        viewModelScope.launch {
            repo.addComment(postId, content)
            // If the refetch fails, the comments already on screen are kept, while commentCount
            // still rises by one locally.
            val updated = runCatching { repo.getCommentList(postId, page = 1) }
                .getOrElse { _state.value.comments }
            _state.update {
                it.copy(
                    isSubmittingComment = false,
                    comments = updated,
                    commentCount = it.commentCount + 1
                )
            }
        }
    }
}
