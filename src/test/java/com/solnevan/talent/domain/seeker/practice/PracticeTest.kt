/*
 * Exercises the practice features against one server started for the whole class. The features
 * covered are the question-bank home, an attempt opened from it, favourites, the repository's
 * answer and submit rules, and the wrong-question list. Before each test, Main is set to an
 * unconfined test dispatcher, a fresh SeekerBackend is built over the shared server, and a seeker
 * is logged in. View-model state is read by suspending in SeekerBackend.await until a predicate
 * holds. A server route is replaced only inside try/finally, so the original handler is back
 * before the next test runs.
 */
package com.solnevan.talent.domain.seeker.practice

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.SeekerBackend
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeAttemptViewModel
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeHomeEffect
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeHomeViewModel
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeWrongBookViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/** The question bank, a practice attempt, the wrong-question book; and the rules of answering. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PracticeTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // Started once, so all tests talk to the same server and see the records the others
            // left in its store.
            server = SeekerBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var backend: SeekerBackend

    @Before
    fun setUp() {
        // Main must be set before the backend and the view models exist. That way, work their
        // constructors launch on viewModelScope runs at once instead of waiting for a looper.
        // resetMain in tearDown undoes it.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = SeekerBackend(server, ApplicationProvider.getApplicationContext())
        // The session this login leaves behind is what the practice repository calls run under.
        // The return value is not needed here.
        backend.seeker()
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aWrongAnswerInACategoryPracticeLandsInTheWrongBook() = runBlocking {
        val home = PracticeHomeViewModel(backend.practiceRepository)
        val loaded = SeekerBackend.await(home.uiState) { !it.isLoading }
        assertEquals("兽医题库", loaded.title)
        // The collector is started before startSequential, so the one-shot OpenAttempt effect is
        // not emitted before anyone listens. withTimeout makes a missing effect fail after 10 s
        // instead of hanging.
        val effect = async { withTimeout(10_000) { home.effects.first() } }
        home.startSequential(loaded.categories.first().categoryId)
        // If any other effect arrives first, this cast throws and fails the test.
        val attemptId = (effect.await() as PracticeHomeEffect.OpenAttempt).practiceAttemptId

        // The attempt id goes in as a string under practice_attempt_id, the same way the
        // navigation argument arrives.
        val attempt = PracticeAttemptViewModel(SavedStateHandle(mapOf("practice_attempt_id" to attemptId.toString())), backend.practiceRepository)
        val first = SeekerBackend.await(attempt.uiState) { !it.isLoading }.current!!
        assertEquals("犬的正常体温范围是", first.stem)
        attempt.toggleKey("A")
        attempt.confirmAnswer()
        val feedback = SeekerBackend.await(attempt.uiState) { it.feedback != null }.feedback!!
        // isCorrect is an Int flag. Answering A here must give 0, and the server reports B as the
        // key.
        assertEquals(0, feedback.isCorrect)
        assertEquals(listOf("B"), feedback.correctAnswerKeys)

        // A new wrong-book view model loads from the server, so this checks what the server
        // recorded rather than local state.
        val wrong = SeekerBackend.await(PracticeWrongBookViewModel(backend.practiceRepository).uiState) { !it.isLoading }
        assertEquals(listOf("犬的正常体温范围是"), wrong.list.map { it.stem })
    }

    @Test
    fun aFavouriteStaysOnTheQuestionItWasTappedOn() = runBlocking {
        // The cast to Success makes a failed start throw instead of returning an error.
        val started = (backend.practiceRepository.startAttempt("random", questionLimit = 2) as ApiResult.Success).data
        val attempt = PracticeAttemptViewModel(SavedStateHandle(mapOf("practice_attempt_id" to started.attempt.practiceAttemptId.toString())), backend.practiceRepository)
        val first = SeekerBackend.await(attempt.uiState) { !it.isLoading }.current!!
        // 收藏 on the first question, then 下一题 before the answer comes back.
        attempt.toggleFavorite()
        attempt.goNext()
        // Waits for any favourite to appear. It then requires that the favourite sits only on the
        // first question's id, even though goNext ran before the toggle's answer came back.
        val questions = SeekerBackend.await(attempt.uiState) { s -> s.questions.any { it.favorite == 1 } }.questions
        assertEquals(listOf(first.questionId), questions.filter { it.favorite == 1 }.map { it.questionId })
    }

    @Test
    fun aSubmittedAttemptTakesNoMoreAnswers() = runBlocking {
        val repository = backend.practiceRepository
        val started = (repository.startAttempt("random", questionLimit = 2) as ApiResult.Success).data
        val attemptId = started.attempt.practiceAttemptId
        val question = started.questions.first()
        // A first answer on the question succeeds and brings the attempt's answeredCount to 1.
        assertEquals(1, (repository.answer(attemptId, question.questionId, listOf("A")) as ApiResult.Success).data.attempt.answeredCount)
        // A second answer to the same question must come back as ApiResult.Error rather than
        // replacing the first answer.
        val again = repository.answer(attemptId, question.questionId, listOf("B")) as ApiResult.Error
        assertEquals("该题已作答", again.message)

        // Submitting reports the attempt's status as 1.
        assertEquals(1, (repository.submit(attemptId) as ApiResult.Success).data.attempt.status)
        // After submit, answering a still-unanswered question is refused. The code and the message
        // are both checked.
        val late = repository.answer(attemptId, started.questions.last().questionId, listOf("A")) as ApiResult.Error
        assertEquals(40900, late.code)
        assertEquals("练习已提交", late.message)
    }

    @Test
    fun aWrongBookAnsweredWithoutDataShowsNoQuestionsAndNoError() {
        // The original handler is kept so the finally block can put it back.
        val listing = server.routes.handlers.getValue("practice/wrong/list")
        // The route now answers with NoData. The wrong book must treat that as an empty list, not
        // as an error.
        server.routes.post("practice/wrong/list") { NoData }
        try {
            val state = SeekerBackend.await(PracticeWrongBookViewModel(backend.practiceRepository).uiState) { !it.isLoading }
            assertNull(state.errorMessage)
            assertTrue(state.list.isEmpty())
        } finally {
            // Restoring the handler keeps later tests in this class on the normal wrong-list
            // route.
            server.routes.handlers["practice/wrong/list"] = listing
        }
    }
}
