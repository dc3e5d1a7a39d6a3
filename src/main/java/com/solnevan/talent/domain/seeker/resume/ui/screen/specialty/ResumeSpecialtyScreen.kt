/*
 * Renders an editor for the resume's self-introduction text, capped at SELF_INTRO_MAX_LEN
 * characters, with a panel of example texts that can be cycled and copied to the clipboard. On
 * first composition it loads home data if absent and starts the example fetch through
 * loadExamples. Tapping Save runs handleSave, which trims and validates the text before calling
 * saveSpecialty. Screen-local state lives in remembered MutableState holders that the top-level
 * helpers mutate directly, and a true savedSuccessfully clears the flag and navigates back.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.specialty

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Edits that would exceed this length are rejected, and the counter switches to the primary color
 * once the text reaches it.
 */
private const val SELF_INTRO_MAX_LEN = 500

@Composable
fun ResumeSpecialtyScreen(
    onBack: () -> Unit,
    model: ResumeViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()

    // Keyed on state.home, so a reload of home resets the edit buffer and drops unsaved typing.
    // The initial text prefers a non-blank selfIntroduction, then falls back to specialty, then to empty.
    val content = remember(state.home) {
        mutableStateOf(state.home?.basic?.selfIntroduction?.takeIf { it.isNotBlank() } ?: state.home?.basic?.specialty.orEmpty())
    }
    // Holds the fetched examples in shuffled order; showNextExample reshuffles it in place when
    // the cursor wraps.
    val examples = remember { mutableStateOf(emptyList<String>()) }
    // Starts at -1 so the first showNextExample call lands on index 0.
    val exampleCursor = remember { mutableStateOf(-1) }
    // The example currently shown; while blank the example panel is hidden.
    val template = remember { mutableStateOf("") }
    // Guards against overlapping fetches and disables the "换一个" action while true.
    val loadingTemplate = remember { mutableStateOf(false) }
    // Local validation or fetch error; when set it is shown in place of state.errorMessage.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()

    // Runs once when the screen enters composition, so loadHome is called only if home was still
    // null then; the example fetch runs in its own coroutine on scope, so this effect finishes
    // without waiting for it.
    LaunchedEffect(Unit) {
        if (state.home == null) model.loadHome()
        loadExamples(scope, loadingTemplate, model, examples, exampleCursor, template, errorMessage)
    }

    // Keyed on the flag, so this runs each time it changes; clearing it before onBack makes the
    // rerun for false a no-op.
    LaunchedEffect(state.savedSuccessfully) {
        if (state.savedSuccessfully) {
            model.clearSaved()
            onBack()
        }
    }

    // The Save action is disabled while state.isSaving, so repeated taps cannot start a second
    // save until the current one ends.
    AppScreenScaffold(
        title = "自我介绍",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            Text(
                if (state.isSaving) "保存中..." else "保存",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable(
                        enabled = !state.isSaving,
                        onClick = remember(content, model) { { handleSave(model, content, errorMessage) } },
                    ),
                color = SiPrimary,
                fontSize = AppTypography.size16,
            )
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(top = 40.dp, bottom = 60.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "我的优势",
                    color = siText,
                    fontSize = AppTypography.size24,
                    fontWeight = AppTypography.weightExtraBold,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "概括你的职场经历，个人优势；让招聘者看到你的优点",
                    color = siSubText,
                    fontSize = AppTypography.size14,
                    lineHeight = AppTypography.size21,
                )

                Spacer(modifier = Modifier.height(40.dp))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 200.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The placeholder sits beneath the field in the same Box and shows only while
                    // the text is blank, which includes whitespace-only text.
                    if (content.value.isBlank()) {
                        Text(
                            "请填写你的个人优势...",
                            color = siPlaceholder,
                            fontSize = AppTypography.size15,
                        )
                    }
                    // An over-long edit is dropped whole rather than truncated, so pasting 600
                    // characters into an empty field leaves it empty.
                    BasicTextField(
                        value = content.value,
                        onValueChange = remember(content) {
                            { v ->
                                if (v.length <= SELF_INTRO_MAX_LEN) content.value = v
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(
                            color = siText,
                            fontSize = AppTypography.size15,
                            lineHeight = AppTypography.size25_5,
                        ),
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 32.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // At 500 characters this reads "500" in the primary color; below the limit it
                    // uses the secondary text color.
                    Text(content.value.length.toString(), color = if (content.value.length >= SELF_INTRO_MAX_LEN) SiPrimary else siSubText, fontSize = AppTypography.size13)
                    Text(" / $SELF_INTRO_MAX_LEN", color = siSubText, fontSize = AppTypography.size13)
                }

                HorizontalDivider(thickness = 1.dp, color = siLine)

                Spacer(modifier = Modifier.height(32.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "看看别人怎么写",
                        color = siText,
                        fontSize = AppTypography.size15,
                        fontWeight = AppTypography.weightMedium,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // Tapping only cycles through examples already loaded; it never starts a new
                    // fetch.
                    Text(
                        if (loadingTemplate.value) "加载中..." else "换一个",
                        modifier = Modifier.clickable(
                            enabled = !loadingTemplate.value,
                            onClick = remember(examples, exampleCursor, template) { { showNextExample(examples, exampleCursor, template) } },
                        ),
                        color = SiPrimary,
                        fontSize = AppTypography.size14,
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))

                // Stays hidden when no example has been shown, for example when the fetch failed
                // or returned an empty list.
                if (template.value.isNotBlank()) {
                    // The click lambda reads template.value when tapped, so it copies the example
                    // on screen even though it is remembered with clipboard as its only key.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                onClick = remember(clipboard) { { clipboard.setText(AnnotatedString(template.value)) } },
                            )
                            .padding(bottom = 24.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The end padding leaves room for the "点击复制" label that is aligned to the
                        // bottom-end corner.
                        Text(
                            template.value,
                            modifier = Modifier.padding(end = 72.dp),
                            color = siSubText,
                            fontSize = AppTypography.size14,
                            lineHeight = AppTypography.size23_8,
                        )
                        Text(
                            "点击复制",
                            modifier = Modifier.align(Alignment.BottomEnd),
                            color = SiPrimary,
                            fontSize = AppTypography.size12,
                        )
                    }
                }

                (errorMessage.value ?: state.errorMessage)?.let {
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(it, color = SiPrimary, fontSize = AppTypography.size13)
                }
                if (state.isSaving) {
                    Spacer(modifier = Modifier.height(16.dp))
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = SiPrimary)
                }
            }
        },
    )
}

/**
 * Advances to the next example and wraps with a reshuffle: with 3 examples and cursor at 2, next
 * becomes 3, so the list is shuffled and index 0 is shown. The reshuffle can repeat the last
 * example. An empty list returns early and leaves template unchanged.
 */
internal fun showNextExample(
    examples: MutableState<List<String>>,
    exampleCursor: MutableState<Int>,
    template: MutableState<String>,
) {
    if (examples.value.isEmpty()) return
    var next = exampleCursor.value + 1
    if (next >= examples.value.size) {
        examples.value = examples.value.shuffled()
        next = 0
    }
    exampleCursor.value = next
    template.value = examples.value[next]
}

/**
 * Fetches examples in a coroutine on the given scope and shows the first one. A call made while a
 * fetch is in flight returns immediately.
 */
private fun loadExamples(
    scope: CoroutineScope,
    loadingTemplate: MutableState<Boolean>,
    model: ResumeViewModel,
    examples: MutableState<List<String>>,
    exampleCursor: MutableState<Int>,
    template: MutableState<String>,
    errorMessage: MutableState<String?>,
) {
    // Because the flag is set synchronously before launching, a second call in the same frame is
    // also rejected.
    if (loadingTemplate.value) return
    loadingTemplate.value = true
    scope.launch {
        try {
            // The result is shuffled so the order differs between visits; an empty result stays
            // empty, and the following showNextExample then does nothing.
            examples.value = model.loadSpecialtyExamples().let { list ->
                if (list.isEmpty()) emptyList() else list.shuffled()
            }
            // The cursor is reset so the first example shown from the new list is at index 0 and
            // not one past the old position.
            exampleCursor.value = -1
            showNextExample(examples, exampleCursor, template)
        } catch (e: Exception) {
            // Falls back to a fixed message when the exception has no message; examples and
            // template keep their previous values.
            errorMessage.value = e.message ?: "示例加载失败"
        } finally {
            // Cleared in finally so a failed fetch still re-enables the "换一个" action.
            loadingTemplate.value = false
        }
    }
}

/**
 * Validates the edit buffer and hands the trimmed text to the view model; it does not wait for the
 * save, and completion is seen through state.savedSuccessfully.
 */
internal fun handleSave(
    model: ResumeViewModel,
    content: MutableState<String>,
    errorMessage: MutableState<String?>,
) {
    // The saved text is trimmed, so leading and trailing whitespace never reaches saveSpecialty,
    // and whitespace-only input counts as empty.
    val text = content.value.trim()
    if (text.isEmpty()) {
        errorMessage.value = "请先填写个人优势"
        return
    }
    // Clearing the local error lets any later state.errorMessage from the save become visible,
    // since the local message takes precedence.
    errorMessage.value = null
    model.saveSpecialty(text)
}

/**
 * These getters read AppColor on every access instead of caching a value; SiPrimary below is a
 * fixed color.
 */
private val siText @Composable get() = AppColor.textMain
private val siSubText @Composable get() = AppColor.placeholder
private val siPlaceholder @Composable get() = AppColor.disabled
private val siLine @Composable get() = AppColor.line
private val SiPrimary = Color(0xFFFF6B35)
