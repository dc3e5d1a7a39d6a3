/*
 * Drives the community's create, feed and detail view models against one BackendServer per class,
 * logged in through CommonABackend, with an unconfined main dispatcher. publish goes through
 * CreatePostViewModel and reads the new post's id back from the server's records. detail builds a
 * PostDetailViewModel from a JSON args entry carrying that id. The tests check that likes,
 * collects and comments reach the server and survive a reload, that a second like takes the first
 * back, that a list answered without data shows an empty feed with no error, and that blank posts
 * are refused by both client and server.
 */
package com.solnevan.talent.domain.common.community

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.CommonABackend
import com.solnevan.talent.domain.common.community.ui.viewmodel.CommunityViewModel
import com.solnevan.talent.domain.common.community.ui.viewmodel.CreatePostViewModel
import com.solnevan.talent.domain.common.community.ui.viewmodel.PostDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import stubs.server.NoData

/** Post, browse, like, comment and collect in the community, through its view models. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityFlowTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var backend: CommonABackend

    @Before
    fun setUp() {
        // Set before the backend and any view model are built, so their main-dispatcher work runs
        // on it.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = CommonABackend(server, ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * last picks the newest record with this content, so a text reused earlier in the shared
     * server still yields this post's id.
     */
    private fun publish(text: String): Int {
        val create = CreatePostViewModel(backend.context, backend.communityRepository, backend.mediaUploader)
        create.title = "周末遛狗"
        create.content = text
        create.submit()
        // Submission finishes on OkHttp threads; until polls under the store's lock until it is
        // over.
        backend.until { !create.isSubmitting }
        // errorMessage becomes the assertion's failure text when successEvent is false.
        assertTrue(create.errorMessage, create.successEvent)
        return server.store.records("post").last { it["content"] == text }["id"] as Int
    }

    private fun detail(postId: Int) =
        PostDetailViewModel(SavedStateHandle(mapOf("args" to """{"post_id":$postId}""")), backend.communityRepository)

    @Test
    fun aPostIsPublishedListedLikedCommentedAndCollected() {
        val postId = publish("今天带狗狗去了公园")
        val feed = CommunityViewModel(backend.communityRepository)
        // No load call is made here: the wait relies on the view model starting its list request
        // itself.
        val listed = AccountBackend.await(feed.state) { !it.isLoading }.posts.first { it.postId == postId }
        assertEquals("今天带狗狗去了公园", listed.content)

        val detail = detail(postId)
        detail.load()
        val post = AccountBackend.await(detail.state) { !it.isLoading && it.post != null }.post!!
        assertEquals(listOf("周末遛狗", "https://m.jobsite.example/post/$postId"), listOf(post.title, post.shareData?.toWebPageOrNull()?.webpageUrl))
        // Like, collect and comment are sent without waiting between them. Only the comment is
        // awaited in state; like and collect are checked in the store afterwards.
        detail.toggleLike()
        detail.toggleCollect()
        detail.submitComment("好可爱")
        val afterComment = AccountBackend.await(detail.state) { it.comments.isNotEmpty() }
        assertEquals("好可爱", afterComment.comments.single().content)
        backend.until { listOf("post_like", "post_collect").all { kind -> server.store.records(kind).any { it["post_id"] == postId } } }

        val reloaded = detail(postId).also { it.load() }
        // Waiting on commentCount == 1 rather than on isLoading ensures the reloaded detail
        // includes the comment.
        val state = AccountBackend.await(reloaded.state) { it.commentCount == 1 }
        assertTrue(state.isLiked && state.isCollected)
        assertEquals(1, state.likeCount)
    }

    @Test
    fun likingTwiceTakesTheLikeBack() {
        val postId = publish("第二次点赞取消")
        val detail = detail(postId).also { it.load() }
        AccountBackend.await(detail.state) { it.post?.likeCount != null && !it.isLoading }
        detail.toggleLike()
        // The first like must reach the server before the second toggle, so the second is sent as
        // an unlike rather than racing it.
        backend.until { server.store.records("post_like").any { it["post_id"] == postId } }
        detail.toggleLike()
        // Read without waiting: the count in state drops to 0 before the server answers.
        assertEquals(0, detail.state.value.likeCount)
        backend.until { server.store.records("post_like").none { it["post_id"] == postId } }
        val reloaded = detail(postId).also { it.load() }
        val state = AccountBackend.await(reloaded.state) { !it.isLoading && it.post?.postId == postId }
        assertFalse(state.isLiked)
        assertEquals(0, state.likeCount)
    }

    @Test
    fun aPostListAnsweredWithoutDataShowsNoPostsAndNoError() {
        // The real handler is kept so the finally block can restore it, because every test in the
        // class shares this server.
        val listing = server.routes.handlers.getValue("community/post/list")
        server.routes.post("community/post/list", auth = false) { NoData }
        try {
            val state = AccountBackend.await(CommunityViewModel(backend.communityRepository).state) { !it.isLoading }
            assertNull(state.errorMessage)
            assertTrue(state.posts.isEmpty())
        } finally {
            server.routes.handlers["community/post/list"] = listing
        }
    }

    @Test
    fun aPostWithNoTextAndNoImageIsRefused() {
        val before = server.store.records("post").size
        val create = CreatePostViewModel(backend.context, backend.communityRepository, backend.mediaUploader)
        create.content = "   "
        create.submit()
        // Blank content is refused before any request, so the message is already set.
        assertEquals("请输入内容", create.errorMessage)
        // The server refuses it too, had the check been passed by.
        val result = runBlocking { backend.communityRepository.publishPost("", emptyList(), null) }
        assertEquals("请输入内容", (result as ApiResult.Error).message)
        // An unchanged post count shows that neither path created a record.
        assertEquals(before, server.store.records("post").size)
    }
}
