/*
 * Provides DefaultAppColors through LocalAppColors and maps five of its colors into a light
 * Material color scheme, so app-specific and Material components read from one palette around
 * AppRoot.
 */
package com.solnevan.talent

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.solnevan.talent.ui.navigation.AppRoot
import com.solnevan.talent.ui.theme.DefaultAppColors
import com.solnevan.talent.ui.theme.LocalAppColors

/**
 * MainActivity 的根界面：应用主题（调色板与 Material 配色）包裹 [AppRoot]。
 */
@Composable
fun ReadTalentToshAppShell() {
    val colors = DefaultAppColors
    CompositionLocalProvider(LocalAppColors provides colors) {
        // Color roles not listed here keep lightColorScheme's defaults.
        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = colors.primary,
                onPrimary = colors.onPrimary,
                background = colors.bgPage,
                surface = colors.bgCard,
                onSurface = colors.textMain,
            ),
        ) {
            AppRoot()
        }
    }
}
