package com.solnevan.talent.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

/**
 * Upper bound on the raw, untrimmed text, enforced while typing: any edit that would push the text
 * past it is dropped whole, so pasting 1,200 characters leaves the field as it was instead of
 * truncating.
 */
private const val COMPANY_INTRO_MAX_LENGTH = 1000
/**
 * Lower bound, checked only on save and against the trimmed text, so "  abcdefghi  " counts as 9
 * characters and is rejected.
 */
private const val COMPANY_INTRO_MIN_LENGTH = 10

/**
 * The caller supplies the starting text and receives text through onSave only after it passes
 * validation. onBack is wired to the top-bar button, and also to system back when showBackHandler
 * is true.
 */
@Composable
fun CompanyIntroEditContent(
    initialText: String,
    onBack: () -> Unit,
    onSave: (String) -> Unit,
    showBackHandler: Boolean = false
) {
    val focusRequester = remember { FocusRequester() }
    // Keyed on initialText, so a new initial value from the caller resets the field and discards
    // typed edits. The selection starts collapsed at the end, placing the cursor after any
    // existing text.
    var textValue by remember(initialText) {
        mutableStateOf(TextFieldValue(initialText, TextRange(initialText.length)))
    }
    // Holds the validation message for the toast. save() sets it, and the toast's dismiss callback
    // clears it back to null.
    var error by remember { mutableStateOf<String?>(null) }

    // When showBackHandler is false, this screen does not intercept the system back gesture.
    if (showBackHandler) {
        BackHandler(onBack = onBack)
    }
    // Keyed on Unit, so this runs once when the screen enters composition and requests focus only
    // after a 220 ms pause.
    LaunchedEffect(Unit) {
        delay(220)
        focusRequester.requestFocus()
    }

    // Local function over the current state. Its only caller is the Save text in the top bar.
    fun save() {
        // Validation and the value handed to onSave both use the trimmed text, while the field
        // itself keeps the untrimmed version.
        val value = textValue.text.trim()
        when {
            // The empty check comes first, so blank or whitespace-only input gets its own message
            // rather than the minimum-length one.
            value.isEmpty() -> error = "企业简介不能为空！"
            // No upper-bound check is needed here, because onValueChange already keeps the text at
            // or under the maximum.
            value.length < COMPANY_INTRO_MIN_LENGTH -> error = "企业简介不能少于10字！"
            else -> onSave(value)
        }
    }

    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(50.dp)
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Leaving through this button calls onBack without saving.
                AppBackButton(
                    onClick = onBack,
                    modifier = Modifier.align(Alignment.CenterStart)
                )
                Text(
                    text = "公司介绍",
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size17,
                    fontWeight = FontWeight.Bold
                )
                // A tap runs save(), so onSave fires only when validation passes; otherwise only
                // the error is set.
                Text(
                    text = "保存",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 18.dp)
                        .clickable { save() },
                    color = AppColor.primary,
                    fontSize = AppTypography.size16
                )
            }
        },
        containerColor = AppColor.bgCard
    ) { innerPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .imePadding()
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                "公司介绍",
                modifier = Modifier.padding(start = 24.dp, top = 24.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size24
            )
            Text(
                "简单介绍公司发展状况、服务领域、主要产品等信息",
                modifier = Modifier.padding(start = 24.dp, top = 4.dp),
                color = AppColor.textMuted,
                fontSize = AppTypography.size14
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .padding(horizontal = 24.dp, vertical = 20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // An over-limit edit is ignored entirely, so the previous value, cursor position
                // included, stays in place.
                BasicTextField(
                    value = textValue,
                    onValueChange = {
                        if (it.text.length <= COMPANY_INTRO_MAX_LENGTH) textValue = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = AppColor.textMain,
                        fontSize = AppTypography.size14,
                        lineHeight = AppTypography.size22
                    ),
                    decorationBox = @Composable { innerText ->
                        Box {
                            // The placeholder depends on the raw text. Whitespace-only input hides
                            // it, even though save would reject that input.
                            if (textValue.text.isEmpty()) {
                                Text(
                                    "请输入公司简介",
                                    color = AppColor.textLight,
                                    fontSize = AppTypography.size14,
                                    lineHeight = AppTypography.size22
                                )
                            }
                            // The text is drawn after the placeholder in the same Box, so it sits
                            // on top of it.
                            innerText()
                        }
                    }
                )
            }
        }
    }

    // Placed after the Scaffold so it layers over the screen. Resetting error to null on dismiss
    // lets the next failed save set a message again.
    AppPromptToast(text = error, onDismiss = { error = null })
}
