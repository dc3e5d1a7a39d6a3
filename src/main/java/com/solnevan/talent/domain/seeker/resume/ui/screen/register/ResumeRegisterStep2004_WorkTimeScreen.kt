/*
 * Lets a seeker pick the start and end year and month of a job, with both choices written back
 * through the view model. The screen reads the current year and month once and shares them with
 * both pickers. The start picker's changes go into state, and that state's start values are then
 * passed to the end picker.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.util.CompatDate
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** step 2004 - 工作时间（入离职年月）。对应 ResumeRegisterStep2004_WorkTimeScreen.kt */
@Composable
internal fun WorkTimeStep(state: RegisterUiState, vm: ResumeRegisterViewModel) {
    // Both pickers use these same values, so they work from one shared notion of now.
    val cy = CompatDate.currentYear(); val cm = CompatDate.currentMonth()
    Column(Modifier.fillMaxSize().background(AppColor.bgCard)) {
        ProgressHeader(0, "在这个公司工作的时间是", null)
        Column(Modifier.padding(horizontal = 30.dp)) {
            Row(Modifier.fillMaxWidth()) {
                // Each label and each picker below has weight 1f, so each label sits centered over
                // its picker.
                Text("入职时间", Modifier.weight(1f), color = AppColor.textMain, fontSize = AppTypography.size14, textAlign = TextAlign.Center)
                Text("离职时间", Modifier.weight(1f), color = AppColor.textMain, fontSize = AppTypography.size14, textAlign = TextAlign.Center)
            }
            Box(Modifier.fillMaxWidth().padding(top = 20.dp).height(156.dp)) {
                // This band is declared before the Row, so it draws behind the pickers. At 52dp
                // tall and centered in 156dp, it leaves 52dp above and below.
                Box(Modifier.fillMaxWidth().height(52.dp).align(Alignment.Center).clip(RoundedCornerShape(6.dp)).background(AppColor.bgPage))
                Row(Modifier.fillMaxSize()) {
                    // Each callback copies only one field, so year and month update separately.
                    // With a current year of Y, the values passed are Y - 45 and Y.
                    YearMonthPick(state.workStartTimeYear, state.workStartTimeMonth,
                        cy - 45, cy, cm,
                        { y -> vm.update { it.copy(workStartTimeYear = y) } },
                        { mo -> vm.update { it.copy(workStartTimeMonth = mo) } },
                        modifier = Modifier.weight(1f))
                    // The end picker gets the full state and the view model, so it writes its own
                    // fields.
                    WorkEndTimePick(state, cy, cm,
                        state.workStartTimeYear, state.workStartTimeMonth,
                        vm, Modifier.weight(1f))
                }
            }
        }
    }
}
