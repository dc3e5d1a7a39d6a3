/*
 * Shows a fixed grey note telling the user that at most three attachment resumes are kept and that
 * PDF, DOC, DOCX, JPG and PNG files can be uploaded.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
private fun LazyItemScope.AttachmentListSectionNote() {
    Text(
        "最多保存3份附件简历，可上传PDF、DOC、DOCX、JPG、PNG格式。",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        color = AppColor.placeholder,
        fontSize = AppTypography.size12
    )
}
