/*
 * Shows a resume file preview. It collects the view model's state in a lifecycle-aware way and,
 * once the URL is non-blank, passes the URL and title to the web view screen. Until then it shows
 * a scaffold with the same title and back action, holding a spinner while loading or an error page
 * otherwise. The state fields decide the branch on each recomposition, so a later state with a URL
 * swaps the scaffold for the web view.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.common.messages.ui.viewmodel.FileResumePreviewViewModel
import com.solnevan.talent.domain.common.ui.screen.WebViewScreen
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun FileResumePreviewScreen(
    onBack: () -> Unit,
    viewModel: FileResumePreviewViewModel = hiltViewModel(),
) {
    // Each new state triggers recomposition. Collection pauses while the lifecycle is below
    // started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Show the web preview once a URL is known; otherwise a loading or error page
    if (!state.url.isBlank()) {
        WebViewScreen(
            state.url,
            state.title,
            onBack = onBack,
        )
    } else {
        AppScreenScaffold(
            state.title,
            onBack,
            backgroundColor = AppColor.bgPage,
        ) { padding: PaddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                if (state.isLoading) {
                    CircularProgressIndicator(color = AppColor.primary)
                } else {
                    // Reached only when the URL is blank and nothing is loading, which is treated
                    // as a failure. Retry passes a reference to load so the page can be requested
                    // again.
                    AppPageErrorState(viewModel::load)
                }
            }
        }
    }
}
