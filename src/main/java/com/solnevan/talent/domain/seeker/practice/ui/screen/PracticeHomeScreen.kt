/*
 * Renders the practice home page from PracticeHomeViewModel's uiState, switching between a loading
 * view, an error view with retry, and the main content. Toast messages are shown once and then
 * cleared in the view model. One-shot effects from the view model are turned into the
 * onOpenAttempt and onOpenWrongBook callbacks. A resume dialog appears whenever the state holds an
 * in-progress attempt. Each start or open action goes to the view model rather than navigating
 * directly; the action cards and rows share the isBusy flag to disable taps. PracticeActionCard
 * and PracticeRow are the rounded, clickable layouts reused by the content.
 */
package com.solnevan.talent.domain.seeker.practice.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeHomeEffect
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeHomeViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 练习首页。展示已发布题量与错题数，提供随机练习、错题本、按科目练习和试卷模考入口；
 * 存在未完成的练习时弹窗询问是否继续。
 */
@Composable
fun PracticeHomeScreen(
    onBack: () -> Unit,
    onOpenAttempt: (practiceAttemptId: Int) -> Unit,
    onOpenWrongBook: () -> Unit,
    viewModel: PracticeHomeViewModel = hiltViewModel(),

) {
    // Collection follows the lifecycle, so state updates pause while the screen is below the
    // started state and resume when it returns.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the message itself, so the effect reruns only when the text changes. Clearing it
    // back to null lets the same text trigger another toast later; without the clear, setting an
    // identical message twice would show nothing the second time.
    LaunchedEffect(state.toastMessage) {
        state.toastMessage?.let {
            AppToast.show(it)
            viewModel.clearToast()
        }
    }

    // 收集一次性导航事件。
    LaunchedEffect(Unit) {
        // Keyed on Unit, so one collector runs for as long as the screen stays in composition, and
        // recompositions do not restart it. Leaving composition cancels the collection.
        viewModel.effects.collect { effect ->
            when (effect) {
                is PracticeHomeEffect.OpenAttempt -> onOpenAttempt(effect.practiceAttemptId)
                // OpenWrongBook is matched by equality rather than with is, so it is used as a
                // single object, while OpenAttempt carries the attempt id.
                PracticeHomeEffect.OpenWrongBook -> onOpenWrongBook()
            }
        }
    }

    // The dialog's visible flag is fixed at true, so it stays up until the state's
    // inProgressAttempt becomes null. Hiding it therefore depends on the view model updating that
    // field when dismissResumePrompt or resumeInProgress runs.
    state.inProgressAttempt?.let { att ->
        AppCenterDialog(
            visible = true,
            title = "继续练习？",
            onDismiss = { viewModel.dismissResumePrompt() },
            confirmText = "继续",
            onConfirm = { viewModel.resumeInProgress() },
            dismissText = "取消",
        ) {
            // Shows progress as answered over total; for example, 7 answered of 20 reads as "已答
            // 7/20".
            Text(
                "你有一份未完成的练习（已答 ${att.answeredCount}/${att.questionTotal}）",
                color = AppColor.textSub,
                fontSize = AppTypography.size15,
            )
        }
    }

    AppScreenScaffold(
        title = state.title,
        onBack = onBack ,
    ) {
            // Branch order sets priority: while isLoading is true the loading view wins even if an
            // error message is also set. The content is shown only when neither applies.
            when {
                state.isLoading -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) { Text("加载中...", color = AppColor.textSub) }
                }
                state.errorMessage != null -> {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The state comes from a delegated property, so Kotlin cannot smart-cast
                        // errorMessage to non-null here even after the check above. orEmpty
                        // supplies the non-null String that Text needs.
                        Text(state.errorMessage.orEmpty(), color = AppColor.textSub)
                        Spacer(Modifier.height(12.dp))
                        // Retry calls refresh on the view model. The screen then shows whichever
                        // branch the new state selects.
                        Text(
                            "重试",
                            color = AppColor.primary,
                            modifier = Modifier.clickable { viewModel.refresh() },
                        )
                    }
                }
                else -> {
                    // verticalScroll comes before padding, so the 16dp inset sits inside the
                    // scrolling content and scrolls with it instead of staying fixed at the edges.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // 题量概览。
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(AppColor.bgCard)
                                .padding(20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                state.publishedQuestionCount.toString(),
                                color = AppColor.primary,
                                fontSize = AppTypography.size28,
                                fontWeight = AppTypography.weightBold,
                            )
                            Text(
                                "已发布题目",
                                color = AppColor.textSub,
                                fontSize = AppTypography.size13,
                            )
                        }

                        Spacer(Modifier.height(12.dp))

                        // 核心动作：随机练习 / 错题本。
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Both cards use weight 1f, so they split the row width equally.
                            // Disabling them while isBusy stops a second start from being tapped
                            // before the first one finishes.
                            PracticeActionCard(
                                title = "随机练习",
                                subtitle = "抽 20 题即时判分",
                                modifier = Modifier.weight(1f),
                                enabled = !state.isBusy,
                                onClick = { viewModel.startRandom() },
                            )
                            // The subtitle shows the current wrongCount from state, so it updates
                            // whenever the view model refreshes that count.
                            PracticeActionCard(
                                title = "错题本",
                                subtitle = "待巩固 ${state.wrongCount} 题",
                                modifier = Modifier.weight(1f),
                                enabled = !state.isBusy,
                                onClick = { viewModel.openWrongBook() },
                            )
                        }

                        Spacer(Modifier.height(20.dp))

                        Text(
                            "按科目练习",
                            color = AppColor.textMain,
                            fontWeight = AppTypography.weightBold,
                        )
                        Spacer(Modifier.height(8.dp))
                        // With no categories, a hint is shown instead of an empty list.
                        if (state.categories.isEmpty()) {
                            Text(
                                "暂无科目（题库可能尚未发布）",
                                color = AppColor.textSub,
                                fontSize = AppTypography.size13,
                            )
                        } else {
                            // Each row starts sequential practice for that category's id. Rows
                            // follow the order of the categories list.
                            state.categories.forEach { c ->
                                PracticeRow(
                                    title = c.categoryName,
                                    subtitle = "${c.publishedQuestionCount} 题",
                                    enabled = !state.isBusy,
                                    onClick = { viewModel.startSequential(c.categoryId) },
                                )
                            }
                        }

                        Spacer(Modifier.height(20.dp))

                        Text(
                            "历年试卷 · 模考",
                            color = AppColor.textMain,
                            fontWeight = AppTypography.weightBold,
                        )
                        Spacer(Modifier.height(8.dp))
                        // With no papers, a hint is shown instead of an empty list.
                        if (state.papers.isEmpty()) {
                            Text(
                                "暂无已发布试卷",
                                color = AppColor.textSub,
                                fontSize = AppTypography.size13,
                            )
                        } else {
                            // A blank paper title falls back to year plus name. For example,
                            // examYear 2023 and paperName "卷一" give "2023 卷一"; a non-blank title
                            // is used as is.
                            state.papers.forEach { p ->
                                val title = if (p.title.isNotBlank()) p.title
                                else "${p.examYear} ${p.paperName}"
                                // The whole paper object is passed to startMock, not just an id.
                                PracticeRow(
                                    title = title,
                                    subtitle = "${p.questionCount} 题 · 模考",
                                    enabled = !state.isBusy,
                                    onClick = { viewModel.startMock(p) },
                                )
                            }
                        }
                    }
                }
            }
      }

}

/**
 * clip comes before background so the fill follows the 12dp rounded corners. clickable comes
 * before the inner padding, so the whole padded card is the touch target and its ripple is clipped
 * to the rounded shape. The caller's modifier is applied first, which is how the weight from the
 * Row reaches the card.
 */
@Composable
private fun PracticeActionCard(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            title,
            color = AppColor.textMain,
            fontWeight = AppTypography.weightBold,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            subtitle,
            color = AppColor.textSub,
            fontSize = AppTypography.size12,
        )
    }
}

/**
 * The first 4dp vertical padding sits outside the clip, background and clickable. It spaces rows
 * apart without being tappable, while the later padding forms the inside of the card.
 */
@Composable
private fun PracticeRow(
    title: String,
    subtitle: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the title take all remaining width, so a long name wraps or shrinks there
        // and the subtitle stays pinned at the end.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = AppColor.textMain,
        )
        Text(
            subtitle,
            color = AppColor.textSub,
            fontSize = AppTypography.size12,
        )
    }
}
