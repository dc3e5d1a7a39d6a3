/*
 * Renders the fixed question asking the user to confirm deleting an attachment resume, in the main
 * text colour.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
private fun ColumnScope.ResumeAttachmentDeleteConfirmText() {
    Text("确定要删除该附件简历吗？", modifier = Modifier.padding(vertical = 10.dp), color = AppColor.textMain, fontSize = AppTypography.size15)
}
