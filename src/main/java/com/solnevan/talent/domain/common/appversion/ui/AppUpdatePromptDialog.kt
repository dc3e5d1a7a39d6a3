package com.solnevan.talent.domain.common.appversion.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Content of the dialog's "later" text button.
internal val AppUpdatePromptLaterText: @Composable RowScope.() -> Unit = {
    Text("稍后")
}
