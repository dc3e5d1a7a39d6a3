package com.solnevan.talent.domain.seeker.mine.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 「我的」页底部版权行。 */
@Composable
fun AppCopyrightFooter() {
    // The app name comes from resources, so the line follows whichever app_name the current locale
    // resolves.
    Text(
        text = "Copyright © ${stringResource(R.string.app_name)}",
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        color = AppColor.textSub,
        fontSize = AppTypography.size12,
        textAlign = TextAlign.Center,
    )
}

/** 居中弹窗的正文。 */
@Composable
fun AppDialogBodyText(text: String) {
    Text(text, color = AppColor.textSub, fontSize = AppTypography.size15)
}
