/*
 * Renders the scrollable training-entry form, whose fields all live in state holders owned by the
 * caller. Each text row passes its field's current value to the matching open callback, and each
 * date row only sets a picker flag for the caller to watch. No field is written here, so the
 * caller must store edited values back into the same holders for the rows to update.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduDateRow
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduPickerRow
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.eduPrimary
import com.solnevan.talent.ui.theme.AppTypography

/** 培训经历编辑表单的可滚动内容。 */
@Composable
internal fun ResumeTrainingEditBody(
    onOpenOrganization: (String) -> Unit,
    organization: MutableState<String>,
    onOpenCourse: (String) -> Unit,
    course: MutableState<String>,
    onOpenCertificate: (String) -> Unit,
    certificate: MutableState<String>,
    onOpenDescription: (String) -> Unit,
    description: MutableState<String>,
    startDate: MutableState<String>,
    isCurrent: MutableIntState,
    endDate: MutableState<String>,
    showStartPicker: MutableState<Boolean>,
    showEndPicker: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    padding: PaddingValues,
) {
    // Outer padding comes before verticalScroll so the inner area is not drawn under bars. The
    // horizontal, top and bottom padding after it sits inside the scroll area, so it scrolls with
    // the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(top = 28.dp, bottom = 24.dp),
    ) {
        // The click lambda is kept across recompositions and rebuilt only when the callback or
        // holder changes. It reads organization.value at click time, so it always passes the
        // latest text. The next three text rows use the same pattern.
        val onOpenOrganization = remember(onOpenOrganization, organization) { { onOpenOrganization(organization.value) } }
        EduPickerRow(
            label = "培训机构",
            value = organization.value,
            placeholder = "请填写培训机构",
            onClick = onOpenOrganization,
        )
        val onOpenCourse = remember(onOpenCourse, course) { { onOpenCourse(course.value) } }
        EduPickerRow(
            label = "培训课程",
            value = course.value,
            placeholder = "请填写培训课程",
            onClick = onOpenCourse,
        )
        // These lambdas are remembered without keys, so they keep the holders from the first
        // composition and need the caller to keep passing the same picker flag objects.
        val onClickStart = remember { { showStartPicker.value = true } }
        val onClickEnd = remember { { showEndPicker.value = true } }
        // An isCurrent of exactly 1 shows "至今" and ignores the stored endDate, while 0 or any
        // other value shows endDate.
        EduDateRow(
            startDate = startDate.value,
            endDate = if (isCurrent.intValue == 1) "至今" else endDate.value,
            onStartClick = onClickStart,
            onEndClick = onClickEnd,
            label = "培训时间",
            startPlaceholder = "开始时间",
            endPlaceholder = "结束时间",
        )
        val onOpenCertificate = remember(onOpenCertificate, certificate) { { onOpenCertificate(certificate.value) } }
        EduPickerRow(
            label = "获得证书（选填）",
            value = certificate.value,
            placeholder = "请填写获得证书",
            onClick = onOpenCertificate,
        )
        val onOpenDescription = remember(onOpenDescription, description) { { onOpenDescription(description.value) } }
        EduPickerRow(
            label = "培训描述（选填）",
            value = description.value,
            placeholder = "补充培训内容或收获",
            onClick = onOpenDescription,
        )
        // A null or whitespace-only message hides the text, so orEmpty below only satisfies the
        // non-null parameter type.
        if (!errorMessage.value.isNullOrBlank()) {
            Text(
                text = errorMessage.value.orEmpty(),
                modifier = Modifier.padding(top = 10.dp),
                color = eduPrimary,
                fontSize = AppTypography.size13,
            )
        }
    }
}
