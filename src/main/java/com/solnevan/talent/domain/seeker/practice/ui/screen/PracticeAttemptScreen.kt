/*
 * Renders one practice or mock-exam attempt as a single question page driven entirely by
 * PracticeAttemptViewModel's uiState, and forwards taps back to the view model. Two effects run
 * alongside the layout: one shows and then clears toast messages, and one collects one-shot
 * effects to navigate to the result page. The body picks exactly one of four states in order:
 * loading, error with retry, no current question, or the question view. The question view's bottom
 * button walks each question through confirm, next and submit, based on selection, feedback and
 * position.
 */
package com.solnevan.talent.domain.seeker.practice.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.seeker.practice.model.PracticeMedia
import com.solnevan.talent.domain.seeker.practice.model.PracticeQuestionTypes
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeAttemptEffect
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeAttemptViewModel
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun PracticeAttemptScreen(
    onBack: () -> Unit,
    onOpenMedia: (PracticeMedia) -> Unit,
    onOpenResult: (Int) -> Unit,
    viewModel: PracticeAttemptViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so collection pauses while the screen is stopped, and
    // every new state object recomposes the whole body below.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the message text, so the effect restarts only when the message changes. Clearing it
    // afterwards returns the key to null, which lets the same text be shown again later as a fresh
    // toast.
    LaunchedEffect(ui.toastMessage) {
        val message = ui.toastMessage ?: return@LaunchedEffect
        AppToast.show(message)
        viewModel.clearToast()
    }

    // Keyed on Unit, so this collector starts once per composition and keeps running until the
    // screen leaves composition. Effects go through this flow rather than uiState, so a navigation
    // event is handled once and does not replay on recomposition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is PracticeAttemptEffect.OpenResult -> {
                    onOpenResult(effect.practiceAttemptId)
                }
            }
        }
    }

    // The title only depends on isMock, so it stays the same across the loading, error and
    // question states.
    val title = if (ui.isMock) "模拟考试" else "练习中"
    AppScreenScaffold(title = title, onBack = onBack) {
        // Branch order matters: loading hides any error, and an error hides both the empty and the
        // question views, even if a current question is also set.
        when {
            ui.isLoading -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("加载中...", color = AppColor.textSub)
                }
            }

            ui.errorMessage != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(ui.errorMessage.orEmpty(), color = AppColor.textSub)
                    Spacer(modifier = Modifier.height(12.dp))
                    // The retry link calls load() again. What happens to isLoading and
                    // errorMessage after that is up to the view model.
                    Text(
                        text = "重试",
                        modifier = Modifier.clickable { viewModel.load() },
                        color = AppColor.primary
                    )
                }
            }

            ui.current == null -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("暂无题目", color = AppColor.textSub)
                }
            }

            else -> {
                // The non-null assertion holds because the previous branch already handles a null
                // current.
                val question = ui.current!!
                val feedback = ui.feedback
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColor.bgPage)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // index is zero-based, so index 0 out of 10 questions shows "1 / 10".
                        Text(
                            text = "${ui.index + 1} / ${ui.questions.size}",
                            color = AppColor.textMain,
                            fontWeight = AppTypography.weightBold,
                        )
                        // Shows 0 while the attempt object is null. The count comes from the
                        // attempt, not from counting the local questions.
                        Text(
                            text = "已答 ${ui.attempt?.answeredCount ?: 0}",
                            color = AppColor.textSub,
                            fontSize = AppTypography.size13,
                        )
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(AppColor.bgCard)
                            .padding(16.dp),
                    ) {
                        Text(
                            text = PracticeQuestionTypes.label(question.questionType),
                            color = AppColor.primary,
                            fontSize = AppTypography.size12,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The shared material is drawn above the stem, inside the same card.
                        PracticeSharedMaterial(question = question, onOpenMedia = onOpenMedia)
                        Text(
                            text = question.stem,
                            color = AppColor.textMain,
                            fontSize = AppTypography.size16,
                        )
                        // The same question.media list is passed here, under each option and in
                        // the feedback card, only with a different usage tag (plus optionKey for
                        // options). Which items appear in each spot is decided inside
                        // PracticeMediaContent.
                        PracticeMediaContent(
                            items = question.media,
                            usage = "stem",
                            onOpenMedia = onOpenMedia,
                        )
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    question.options.forEach { option ->
                        val selected = ui.selectedKeys.contains(option.optionKey)
                        // With feedback present, option colours show the result. For example, with
                        // correct keys [A, C] and selected [A, B], A and C are success (C even
                        // though unselected), B is danger and D is neutral. Before feedback, A and
                        // B just use the primary highlight.
                        val answerState = feedback
                        val isCorrectOption = answerState?.correctAnswerKeys?.contains(option.optionKey) == true
                        // The when order gives correctness priority over selection, so a selected
                        // correct option shows success rather than primary.
                        val borderColor = when {
                            answerState != null && isCorrectOption -> AppColor.success
                            answerState != null && selected && !isCorrectOption -> AppColor.danger
                            selected -> AppColor.primary
                            else -> AppColor.line
                        }
                        val background = when {
                            answerState != null && isCorrectOption -> AppColor.successSoft
                            answerState != null && selected && !isCorrectOption -> AppColor.dangerSoft
                            selected -> AppColor.primarySoft
                            else -> AppColor.bgCard
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                                .background(background)
                                .clickable { viewModel.toggleKey(option.optionKey) }
                                .padding(horizontal = 14.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = option.optionKey,
                                color = AppColor.textMain,
                                fontWeight = AppTypography.weightBold,
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Column(
                                modifier = Modifier.weight(1f),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(text = option.optionContent, color = AppColor.textMain)
                                PracticeMediaContent(
                                    items = question.media,
                                    usage = "option",
                                    onOpenMedia = onOpenMedia,
                                    optionKey = option.optionKey,
                                )
                            }
                        }
                    }
                    // In mock mode the verdict card is never shown, but the option colours above
                    // still react to feedback whenever it is non-null.
                    if (feedback != null && !ui.isMock) {
                        Spacer(modifier = Modifier.height(12.dp))
                        // isCorrect is an Int flag. Only 1 counts as correct, and any other value,
                        // including 0, shows the wrong-answer styling.
                        val ok = feedback.isCorrect == 1
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (ok) AppColor.successSoft else AppColor.dangerSoft)
                                .padding(14.dp),
                        ) {
                            Text(
                                text = if (ok) "回答正确" else "回答错误",
                                color = if (ok) AppColor.success else AppColor.danger,
                                fontWeight = AppTypography.weightBold,
                            )
                            // A null explanation becomes an empty string, so the blank check below
                            // covers both null and whitespace-only text.
                            val explanation = feedback.answerExplanation.orEmpty()
                            // Explanation media is drawn before the explanation text and does not
                            // depend on whether that text is blank.
                            PracticeMediaContent(
                                items = question.media,
                                usage = "explanation",
                                onOpenMedia = onOpenMedia,
                            )
                            if (explanation.isNotBlank()) {
                                Spacer(modifier = Modifier.height(6.dp))
                                Text(explanation, color = AppColor.textSub, fontSize = AppTypography.size13)
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // favorite is an Int flag where 1 means favourited. The label flips only
                        // after the view model updates the question in state.
                        Text(
                            text = if (question.favorite == 1) "已收藏" else "收藏",
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .clickable { viewModel.toggleFavorite() }
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            color = AppColor.primary,
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // For a single question, lastIndex is 0 and index 0 already counts as
                        // last. Using >= also treats any index past the end as last.
                        val isLast = ui.index >= ui.questions.lastIndex
                        // A question counts as confirmed if it was already answered before this
                        // screen state (question.answered) or if feedback has just arrived.
                        val confirmed = question.answered || feedback != null
                        // Labels follow a fixed progression: unconfirmed shows confirm, confirmed
                        // and not last shows next, and confirmed on the last question shows
                        // submit.
                        val text = when {
                            !confirmed -> "确认"
                            !isLast -> "下一题"
                            else -> "交卷"
                        }
                        AppPrimaryButton(
                            text = text,
                            modifier = Modifier.width(140.dp),
                            enabled = !ui.isBusy && (question.answered || feedback != null || ui.selectedKeys.isNotEmpty()),
                            onClick = {
                                if (!confirmed) {
                                    viewModel.confirmAnswer()
                                } else if (ui.index < ui.questions.lastIndex) {
                                    viewModel.goNext()
                                } else {
                                    // Reached only on a confirmed last question.
                                    viewModel.submit()
                                }
                            },
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}
