/*
 * Renders the education edit form from state that lives outside it. The class receives the form's
 * MutableState holders and callbacks, reads them through property delegates inside invoke, and
 * lays out school, major, date range and degree rows in one scrolling column. Tapping a row either
 * calls a supplied search callback or sets a picker flag to true, so whoever owns those flags
 * shows the pickers. The saving indicator and the fallback error text come from the shared
 * ResumeUiState.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

// Scrollable form body of the education edit screen, drawn inside the scaffold padding.
internal class ResumeEducationEditBody(
    private val onOpenSchoolSearch: () -> Unit,
    private val onOpenMajorSearch: () -> Unit,
    private val schoolNameDelegate: MutableState<String>,
    private val majorNameDelegate: MutableState<String>,
    private val startDateDelegate: MutableState<String>,
    private val endDateDelegate: MutableState<String>,
    private val showStartPickerDelegate: MutableState<Boolean>,
    private val showEndPickerDelegate: MutableState<Boolean>,
    private val educationCnDelegate: MutableState<String>,
    private val showDegreePickerDelegate: MutableState<Boolean>,
    private val stateDelegate: State<ResumeUiState>,
    private val errorMessageDelegate: MutableState<String?>
) {
    /**
     * Called like a composable with the scaffold's inner padding; reading the delegates here makes
     * this scope recompose whenever any of their values changes.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        val onOpenSchoolSearch = onOpenSchoolSearch
        val onOpenMajorSearch = onOpenMajorSearch
        // Each delegated read goes through the holder's value, so every recomposition shows the
        // current text; the three picker flags are declared var because the click lambdas below
        // write to them.
        val schoolName by schoolNameDelegate
        val major by majorNameDelegate
        val startDate by startDateDelegate
        val endDate by endDateDelegate
        var showStartPicker by showStartPickerDelegate
        var showEndPicker by showEndPickerDelegate
        val educationCn by educationCnDelegate
        var showDegreePicker by showDegreePickerDelegate
        val state by stateDelegate
        val errorMessage by errorMessageDelegate
        // Applying innerPadding before verticalScroll keeps the scaffold inset outside the
        // scrolling area, while the later horizontal and top/bottom padding scroll along with the
        // content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(top = 28.dp, bottom = 24.dp)
        ) {
            EduPickerRow(
                label = "学校名称",
                value = schoolName,
                placeholder = "请输入学校名称",
                onClick = onOpenSchoolSearch
            )

            EduPickerRow(
                label = "专业名称",
                value = major,
                placeholder = "请输入专业名称",
                onClick = onOpenMajorSearch
            )

            // Both date taps only raise a picker flag; the chosen dates reach startDateDelegate
            // and endDateDelegate from wherever those pickers are drawn.
            EduDateRow(
                startDate = startDate,
                endDate = endDate,
                onStartClick = { showStartPicker = true },
                onEndClick = { showEndPicker = true }
            )

            EduPickerRow(
                label = "学历",
                value = educationCn,
                placeholder = "请选择学历",
                onClick = { showDegreePicker = true }
            )

            // The progress bar appears only while the view model reports a save in progress and
            // disappears once isSaving turns false.
            if (state.isSaving) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
                    color = eduPrimary
                )
            }

            // A local error takes priority over the view model's: while errorMessageDelegate holds
            // text, state.errorMessage stays hidden until the local value is set back to null.
            val errorMsg = errorMessage ?: state.errorMessage
            if (errorMsg != null) {
                Text(
                    text = errorMsg,
                    color = AppColor.primary,
                    fontSize = AppTypography.size13,
                    modifier = Modifier.padding(top = 10.dp)
                )
            }
        }
    }
}
