/*
 * Shows a centred dialog with two job-type rows; tapping a row calls onConfirm with that row's
 * code, 1 or 2, and leaves closing the dialog to the caller.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 工作类型选择：1 全职，2 兼职；点选即回传。 */
@Composable
fun WorkJobTypeDialog(onDismiss: () -> Unit, onConfirm: (Int) -> Unit) {
    // visible is always true here, so the caller controls display only by whether it composes this
    // dialog.
    AppCenterDialog(visible = true, title = "工作类型", onDismiss = onDismiss) {
        listOf(1 to "全职", 2 to "兼职").forEach { (type, label) ->
            Text(
                label,
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                modifier = Modifier.fillMaxWidth().clickable { onConfirm(type) }.padding(vertical = 12.dp),
            )
        }
    }
}
