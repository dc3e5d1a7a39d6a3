/*
 * Compose screen where the user types a custom job title and confirms it. The text lives in local
 * state: a header with a back button sits above a search-style input, and a tappable row echoing
 * the text appears once it is non-blank. Tapping that row hides the keyboard and passes the
 * trimmed text to onConfirm. The caller owns submission and disables the row through isSubmitting,
 * so repeated taps cannot fire while a submit is in progress.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.components.AppSearchInput
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 资料注册 - 手动输入职位名称。
 */
@Composable
fun ResumeRegisterCustomJobPage(
    isSubmitting: Boolean,
    onBack: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Holds the raw input exactly as typed, including spaces; trimming happens only on confirm.
    var state by remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier.fillMaxSize().background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed 56dp bar below the status bar; the title is centred over the full width, not the
        // space beside the back button.
        Box(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().height(56.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AppBackButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart))
            Text("输入职位名称", color = AppColor.textMain, fontSize = AppTypography.size17, modifier = Modifier.align(Alignment.Center))
        }
        // Every change replaces state, so the confirm row below updates as the user types.
        AppSearchInput(
            value = state,
            onValueChange = { state = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 20.dp),
            placeholder = "请输入职位名称",
            height = 40.dp,
            cornerRadius = 0.dp,
            backgroundColor = AppColor.bgCard,
            maxLength = 20,
            leadingIcon = {
                Icon(Icons.Filled.Search, contentDescription = null)
            }
        )
        // Whitespace-only input shows no row, so onConfirm never receives an empty string: "  Cook
        // " shows with its spaces but confirms as "Cook".
        if (state.isNotBlank()) {
            Text(
                text = state,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isSubmitting) {
                        // The keyboard is hidden before the callback runs, so it is already closed
                        // whatever onConfirm does next.
                        keyboardController?.hide()
                        onConfirm(state.trim())
                    }
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
