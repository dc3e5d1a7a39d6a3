/*
 * Lets the user choose a work date and start and end times for the gig draft. The screen is seeded
 * from GigPublishDraftStore and writes back only after GigScheduleRules.validateStart returns no
 * error. The shown year and month, the selected ISO date and two "HH:mm" strings live in local
 * Compose state. The calendar and time pickers change that state through callbacks, and the
 * duration line is recomputed from it. The finish button validates, stores the values and then
 * calls onDone.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.gig.model.GigPublishDraftStore
import com.solnevan.talent.domain.common.gig.model.GigScheduleRules
import com.solnevan.talent.domain.common.gig.ui.viewmodel.gigDurationText
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

import java.util.Calendar
import java.util.Locale

@Composable
fun GigWhenScreen(onBack: () -> Unit, onDone: () -> Unit) {
    // The draft is read once, when the screen first enters composition, so store changes made
    // elsewhere are not picked up while the screen stays open.
    val draft = remember { GigPublishDraftStore.read() }
    val initialCal = remember {
        Calendar.getInstance().apply {
            // Only a workDate in strict yyyy-MM-dd form moves the calendar. Otherwise the calendar
            // opens on the current month. For example, "2024-03-09" sets year 2024, month index 2
            // and day 9, because Calendar months are zero-based.
            if (draft.workDate.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) {
                val p = draft.workDate.split("-")
                set(p[0].toInt(), p[1].toInt() - 1, p[2].toInt())
            }
        }
    }
    var year by remember { mutableIntStateOf(initialCal.get(Calendar.YEAR)) }
    var month by remember { mutableIntStateOf(initialCal.get(Calendar.MONTH)) }
    // A blank workDate becomes today's ISO date. A non-blank workDate that failed the pattern
    // check above is still kept here as it is.
    var selected by remember {
        mutableStateOf(draft.workDate.ifBlank { GigScheduleRules.todayIso() })
    }
    // The default start is computed once, so the default end is derived from the same value.
    val defStart = remember { GigScheduleRules.defaultStartHm() }
    var startHm by remember {
        mutableStateOf(draft.startHm.ifBlank { defStart })
    }
    var endHm by remember {
        mutableStateOf(draft.endHm.ifBlank { GigScheduleRules.defaultEndHm(defStart) })
    }

    AppScreenScaffold(
        title = "班次时间",
        onBack = onBack,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgPage)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Month navigation builds a Calendar on day 1 of the shown month before adding one
            // month or subtracting one, so Calendar handles the year change. From year 2024, month
            // 0, onPrev gives 2023, month 11. onSelect receives a zero-based month and formats it
            // as m + 1.
            GigPublishInlineCalendar(
                year = year,
                month = month,
                selected = selected,
                onPrev = {
                    val c = Calendar.getInstance().apply { set(year, month, 1); add(Calendar.MONTH, -1) }
                    year = c.get(Calendar.YEAR)
                    month = c.get(Calendar.MONTH)
                },
                onNext = {
                    val c = Calendar.getInstance().apply { set(year, month, 1); add(Calendar.MONTH, 1) }
                    year = c.get(Calendar.YEAR)
                    month = c.get(Calendar.MONTH)
                },
                onSelect = { y, m, d ->
                    year = y
                    month = m
                    selected = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
                },
            )
            Spacer(Modifier.height(12.dp))
            // Each callback replaces one half of the "HH:mm" string through take(2) or
            // takeLast(2), which relies on two-digit fields. For example, "09:30" with
            // onStartMinute("45") becomes "09:45".
            GigPublishTimePickers(
                startHm = startHm,
                endHm = endHm,
                onStartHour = { hh -> startHm = "$hh:${startHm.takeLast(2)}" },
                onStartMinute = { mm -> startHm = "${startHm.take(2)}:$mm" },
                onEndHour = { hh -> endHm = "$hh:${endHm.takeLast(2)}" },
                onEndMinute = { mm -> endHm = "${endHm.take(2)}:$mm" },
            )
            // The duration text is recomputed from the current strings on every recomposition,
            // before any validation.
            Text(
                text = gigDurationText(startHm, endHm),
                fontSize = AppTypography.size12,
                color = AppColor.textSub,
                modifier = Modifier.padding(top = 8.dp),
            )
            Spacer(Modifier.height(20.dp))
            AppPrimaryButton(
                text = "完成",
                onClick = {
                    val err = GigScheduleRules.validateStart(selected, startHm, endHm)
                    if (err != null) {
                        AppToast.show(err)
                    } else {
                        // The copy replaces only these three fields, so the rest of the draft is
                        // kept. The store is updated before onDone, so the next screen reads the
                        // new values.
                        GigPublishDraftStore.update {
                            it.copy(workDate = selected, startHm = startHm, endHm = endHm)
                        }
                        onDone()
                    }
                },
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}
