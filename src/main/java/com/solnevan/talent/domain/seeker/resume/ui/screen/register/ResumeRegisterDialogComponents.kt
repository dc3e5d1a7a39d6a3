/*
 * Shows a centered dialog asking whether a work-experience position relates to the pet industry,
 * and reports the answer as an integer code through onSelect. Picking a chip does not call
 * onDismiss, so the caller closes the dialog.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun RegisterJobTypeDialog(
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit,
) {
    // Visibility is fixed to true, so the dialog shows whenever this composable is composed;
    // callers hide it by not composing it.
    AppCenterDialog(
        visible = true,
        title = "请选择职位类型",
        onDismiss = onDismiss,
    ) {
        Text(
            text = "工作经历职位是否和宠物行业相关？",
            modifier = Modifier.padding(bottom = 16.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size15,
        )
        // Both chips take weight 1f, so they split the row's width evenly after the 10 dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Job type codes: 2 = other position, 1 = pet-related position
            ChoiceChip(
                label = "其他职位",
                selected = false,
                modifier = Modifier.weight(1f),
                onClick = { onSelect(2) },
            )
            // This chip is always drawn as selected because its flag is a constant, not state.
            ChoiceChip(
                label = "宠物职位",
                selected = true,
                modifier = Modifier.weight(1f),
                onClick = { onSelect(1) },
            )
        }
    }
}
