/*
 * Shows the outcome of one practice attempt. It collects the view model's UI state and shows one
 * of four views: loading, error, empty or result. The result view has a score card, two navigation
 * actions and a review list of every question. Toast messages and one-shot effects are consumed in
 * side effects. Navigation actions call the view model, which emits effects that the collector
 * here turns into the caller's callbacks. The back arrow is the only action that calls its
 * callback directly.
 */
package com.solnevan.talent.domain.seeker.practice.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeResultEffect
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeResultViewModel
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun PracticeResultScreen(
    onBack: () -> Unit,
    onOpenMedia: (PracticeMedia) -> Unit,
    onOpenHome: () -> Unit,
    onOpenWrongBook: () -> Unit,
    onBackToAttempt: (Int) -> Unit,
    viewModel: PracticeResultViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below started, so state emitted in the background
    // is only picked up when the screen returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Clearing the toast after showing it resets the key to null. If the same text is set again
    // later, the key changes again and the toast shows a second time; without the clear, a
    // repeated identical message would not re-trigger this effect.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let {
            AppToast.show(it)
            viewModel.clearToast()
        }
    }
    // Keyed on Unit, so a single collector runs for as long as this screen stays in composition
    // and is cancelled when it leaves; recomposition does not restart it.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is PracticeResultEffect.BackToAttempt -> onBackToAttempt(effect.practiceAttemptId)
                PracticeResultEffect.OpenHome -> onOpenHome()
                PracticeResultEffect.OpenWrongBook -> onOpenWrongBook()
            }
        }
    }

    AppScreenScaffold(title = "练习结果", onBack = onBack) {
        // Branch order sets precedence: loading beats error, and error beats a missing attempt.
        // For example, isLoading true with an errorMessage set still shows the loading text.
        when {
            uiState.isLoading -> Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) { Text(text = "加载中...", color = AppColor.textSub) }
            // The fallback is only there for the type: uiState is a delegated property, so the
            // null check in the condition cannot smart cast this read.
            uiState.errorMessage != null -> Column(modifier = Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) { Text(text = uiState.errorMessage ?: "", color = AppColor.textSub) }
            uiState.attempt == null -> Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) { Text(text = "暂无结果", color = AppColor.textSub) }
            else -> {
                // The earlier branch already routed a null attempt, but the delegated uiState
                // cannot be smart cast, hence the assertion.
                val attempt = uiState.attempt!!
                // Scrolling is applied before padding, so the 16dp inset scrolls with the content
                // instead of staying fixed around it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColor.bgPage)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColor.bgCard).padding(24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(text = attempt.score.toString(), color = AppColor.primary, fontSize = AppTypography.size28, fontWeight = AppTypography.weightBold)
                        Text(text = "得分", color = AppColor.textSub, fontSize = AppTypography.size13)
                        Spacer(Modifier.height(8.dp))
                        Text(text = "对 ${attempt.correctCount} · 错 ${attempt.wrongCount} · 共 ${attempt.questionTotal}", color = AppColor.textMain, fontSize = AppTypography.size14)
                    }
                    Spacer(Modifier.height(16.dp))
                    // Calls the view model instead of onOpenHome; the navigation comes back
                    // through the OpenHome effect handled above.
                    AppPrimaryButton(text = "回题库", onClick = viewModel::openHome)
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = "错题本",
                        modifier = Modifier.align(Alignment.CenterHorizontally).clickable { viewModel.openWrongBook() }.padding(8.dp),
                        color = AppColor.primary,
                    )
                    Spacer(Modifier.height(20.dp))
                    Text(text = "题目回顾", color = AppColor.textMain, fontWeight = AppTypography.weightBold)
                    Spacer(Modifier.height(8.dp))
                    // Questions are numbered from the list index plus one, so the first one reads
                    // "1.".
                    uiState.questions.forEachIndexed { index, view ->
                        val mark = if (view.isCorrect == 1) "✓" else "✗"
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp)).background(AppColor.bgCard).padding(14.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(text = "${index + 1}. $mark ${view.stem}", color = AppColor.textMain, fontSize = AppTypography.size14)
                            // orEmpty turns a null explanation into an empty string, so the blank
                            // check below covers both null and whitespace-only text.
                            val explanation = view.answerExplanation.orEmpty()
                            PracticeSharedMaterial(question = view, onOpenMedia = onOpenMedia)
                            // The question's whole media list is passed each time together with a
                            // usage tag, here "stem"; which items fit each tag is left to
                            // PracticeMediaContent.
                            PracticeMediaContent(
                                items = view.media,
                                usage = "stem",
                                onOpenMedia = onOpenMedia,
                            )
                            view.options.forEach { option ->
                                Text(
                                    text = "${option.optionKey}. ${option.optionContent}",
                                    color = AppColor.textMain,
                                )
                                // For options, the option key is passed along with the "option"
                                // tag, so each option can get its own media.
                                PracticeMediaContent(
                                    items = view.media,
                                    usage = "option",
                                    optionKey = option.optionKey,
                                    onOpenMedia = onOpenMedia,
                                )
                            }
                            // Explanation media is drawn even when the explanation text is blank,
                            // and it comes before that text.
                            PracticeMediaContent(
                                items = view.media,
                                usage = "explanation",
                                onOpenMedia = onOpenMedia,
                            )
                            if (explanation.isNotBlank()) {
                                Spacer(Modifier.height(6.dp))
                                Text(text = explanation, color = AppColor.textSub, fontSize = AppTypography.size12)
                            }
                        }
                    }
                    Spacer(Modifier.height(24.dp))
                }
            }
        }
    }
}
