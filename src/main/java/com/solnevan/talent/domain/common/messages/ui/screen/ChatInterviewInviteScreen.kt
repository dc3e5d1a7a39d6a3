/*
 * Builds the screen for sending an interview invitation. It collects the view model's state with
 * the lifecycle, draws a title card, a two-week day strip and a form card, and sends every edit
 * back to the view model. Which dialog is open is kept in local remembered flags, while the chosen
 * values live in the view model's state, so each dialog callback both changes its flag and
 * forwards the pick. One-shot toast and error messages are shown and then cleared, and a non-zero
 * saved interview id makes the screen leave through onBack. The helpers at the end convert between
 * epoch seconds and local calendar days.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.interview.ui.component.InterviewDayCell
import com.solnevan.talent.domain.common.interview.ui.component.InterviewTypeSelector
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormPolicy
import com.solnevan.talent.ui.components.AppBottomActionBar
import com.solnevan.talent.ui.components.AppFormRow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.util.Calendar
import java.util.Locale

@Composable
fun ChatInterviewInviteScreen(
    onBack: () -> Unit,
    onPickAddress: () -> Unit = {},
    pickedAddress: String = "",
    viewModel: ChatInterviewInviteViewModel = hiltViewModel()
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on pickedAddress, so this runs again only when the caller passes a different address.
    // A blank value, such as the default, is ignored, and passing the same address twice does not
    // apply it again.
    LaunchedEffect(pickedAddress) {
        if (pickedAddress.isNotBlank()) {
            viewModel.updateInterviewAddress(pickedAddress)
        }
    }

    // These flags are held with remember, so they last only while this composable stays in the
    // composition. They track which dialog is open and are not part of the view model's state.
    var showJobDialog by remember { mutableStateOf(false) }
    var showContactDialog by remember { mutableStateOf(false) }
    var showContactEditDialog by remember { mutableStateOf(false) }
    var editingContact by remember { mutableStateOf<InterviewContactItem?>(null) }
    var showTimeSheet by remember { mutableStateOf(false) }

    // The effect is keyed on the message text and clears it after showing it. Once it is cleared,
    // the null state removes this block, so a later identical message starts a fresh effect and is
    // shown again.
    uiState.toastMessage?.let { message ->
        LaunchedEffect(message) {
            AppToast.show(message)
            viewModel.clearToast()
        }
    }

    uiState.errorMessage?.let { message ->
        LaunchedEffect(message) {
            AppToast.show(message)
            viewModel.clearError()
        }
    }

    // Zero means nothing has been saved yet. The effect also runs on first composition, where a
    // zero id causes no navigation; any other id returned after submit closes the screen.
    LaunchedEffect(uiState.savedInterviewId) {
        if (uiState.savedInterviewId != 0) {
            onBack()
        }
    }

    AppScreenScaffold(
        title = "\u9080\u8bf7\u9762\u8bd5",
        onBack = onBack,
        bottomBar = {
            AppBottomActionBar(
                text = if (uiState.isSubmitting) "\u53d1\u9001\u4e2d..." else "\u53d1\u9001\u9762\u8bd5\u9080\u8bf7",
                onClick = viewModel::submit,
                enabled = uiState.canSubmit,
            )
        },
        backgroundColor = AppColor.bgPage
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(bottom = 24.dp)
        ) {
            // The title card appears only when no job selection is needed.
            if (!uiState.needSelectJob) {
                item {
                    InterviewInviteTitleCard(
                        name = uiState.inviteName,
                        type = uiState.interviewType
                    )
                }
            }

            item {
                // Picking a day keeps the hour and minute already in interviewTime. For example,
                // with interviewTime 0 on a device at UTC+8, the merged value lands at 08:00 on
                // the picked day.
                InterviewInviteDateCard(
                    selectedSeconds = uiState.selectedDate,
                    onSelect = { seconds ->
                        viewModel.updateInterviewTime(
                            mergeDateAndTime(seconds, uiState.interviewTime)
                        )
                    }
                )
            }

            item {
                InterviewInviteFormCard(
                    job = uiState.selectedJob,
                    type = uiState.interviewType,
                    interviewTime = uiState.interviewTime,
                    address = uiState.interviewAddress,
                    contactName = uiState.contactName,
                    contactMobile = uiState.contactMobile,
                    onJobClick = { showJobDialog = true },
                    onTypeChange = viewModel::updateInterviewType,
                    onTimeClick = { showTimeSheet = true },
                    onAddressClick = onPickAddress,
                    onContactClick = { showContactDialog = true }
                )
            }
        }
    }

    if (showJobDialog) {
        // The dialog flag is cleared before selectJob is called, so the list is already closed
        // when the new state arrives.
        ChatJobSelectDialog(
            isLoading = uiState.isLoading,
            jobs = uiState.jobs,
            emptyMessage = uiState.jobOptionsEmptyMessage,
            onDismiss = { showJobDialog = false },
            onJobClick = {
                showJobDialog = false
                viewModel.selectJob(it)
            }
        )
    }

    if (showContactDialog) {
        // Add clears editingContact so the edit dialog opens empty. Edit keeps the add flag off
        // and sets editingContact, which on its own opens the edit dialog. Neither callback closes
        // this picker; only select and dismiss do.
        ChatInterviewContactPickerDialog(
            contacts = uiState.contacts,
            isLoading = uiState.isLoadingContacts,
            onDismiss = { showContactDialog = false },
            onAdd = {
                showContactEditDialog = true
                editingContact = null
            },
            onSelect = {
                showContactDialog = false
                viewModel.selectContact(it)
            },
            onEdit = {
                showContactEditDialog = false
                editingContact = it
            }
        )
    }

    if (showTimeSheet) {
        // Confirm replaces the whole interview time, date included, while the day strip swaps only
        // the date.
        ChatInterviewDateTimePickerSheet(
            currentSeconds = uiState.interviewTime,
            onDismiss = { showTimeSheet = false },
            onConfirm = {
                showTimeSheet = false
                viewModel.updateInterviewTime(it)
            }
        )
    }

    // Shown both for adding a new contact and for editing an existing one.
    if (showContactEditDialog || editingContact != null) {
        // Both flags are reset right after saveContact is called, without waiting for
        // isSavingContact.
        ChatInterviewContactEditDialog(
            contact = editingContact,
            isSaving = uiState.isSavingContact,
            onDismiss = {
                showContactEditDialog = false
                editingContact = null
            },
            onSave = { contactId, name, mobile ->
                viewModel.saveContact(contactId, name, mobile)
                showContactEditDialog = false
                editingContact = null
            }
        )
    }
}

@Composable
internal fun InterviewInviteTitleCard(name: String, type: Int) {
    // The label depends only on whether the type requires an address; the type number itself is
    // never shown.
    val typeText = if (InterviewFormPolicy.requiresAddress(type)) "线下" else "线上"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.primarySoft)
            .padding(16.dp)
    ) {
        // A blank name falls back to a fixed title. Otherwise the name and the type label are put
        // into the text, and long names are cut at two lines with an ellipsis.
        Text(
            text = if (name.isBlank()) "\u9080\u8bf7\u9762\u8bd5" else "\u9080\u8bf7 $name \u53c2\u52a0$typeText\u9762\u8bd5",
            color = AppColor.textMain,
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = "\u8bf7\u9009\u62e9\u9762\u8bd5\u65f6\u95f4\u3001\u804c\u4f4d\u3001\u8054\u7cfb\u4eba",
            color = AppColor.primary,
            fontSize = AppTypography.size14
        )
    }
}

@Composable
internal fun InterviewInviteDateCard(
    selectedSeconds: Long,
    onSelect: (Long) -> Unit
) {
    // remember with no keys builds the 14 days once for this composition, so the strip does not
    // move forward if midnight passes while the screen is open.
    val days = remember { nextInterviewDays() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .padding(vertical = 12.dp)
    ) {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each cell's local-midnight seconds value is unique, so it serves as a stable key.
            // Highlighting compares calendar days, so a selected time of 14:30 still lights the
            // cell for that day.
            items(days, key = { it.seconds }) { day ->
                InterviewDayCell(day.week, day.dayOfMonth, isSpotlight = sameDay(selectedSeconds, day.seconds), isLocked = false, onClick = {
                    onSelect(day.seconds)
                })
            }
        }
    }
}

@Composable
internal fun InterviewInviteFormCard(
    job: ChatJobOption?,
    type: Int,
    interviewTime: Long,
    address: String,
    contactName: String,
    contactMobile: String,
    onJobClick: () -> Unit,
    onTypeChange: (Int) -> Unit,
    onTimeClick: () -> Unit,
    onAddressClick: () -> Unit,
    onContactClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        AppFormRow(
            title = "\u9762\u8bd5\u804c\u4f4d",
            value = job?.getInviteLabel().orEmpty(),
            placeholder = "\u8bf7\u9009\u62e9\u804c\u4f4d",
            valueFontSize = AppTypography.size16,
            titleWidth = 72.dp,
            onClick = onJobClick
        )
        InterviewTypeSelector(
            options = InterviewFormPolicy.typeOptions,
            selectedType = type,
            onTypeSelected = onTypeChange,
            modifier = Modifier.padding(vertical = 12.dp)
        )
        AppFormRow(
            title = "\u9762\u8bd5\u65f6\u95f4",
            value = formatInterviewInviteTime(interviewTime),
            placeholder = "\u8bf7\u9009\u62e9\u65f6\u95f4",
            valueFontSize = AppTypography.size16,
            titleWidth = 72.dp,
            onClick = onTimeClick
        )
        // The address row appears only for types that require an address, the same test the title
        // card uses for its label.
        if (InterviewFormPolicy.requiresAddress(type)) {
            AppFormRow(
                title = "\u9762\u8bd5\u5730\u5740",
                value = address,
                placeholder = "\u8bf7\u9009\u62e9\u9762\u8bd5\u5730\u5740",
                valueFontSize = AppTypography.size16,
                titleWidth = 72.dp,
                onClick = onAddressClick
            )
        }
        // Blank parts are dropped before joining with two spaces. Both blank gives an empty
        // string, and one blank gives just the other part.
        AppFormRow(
            title = "\u8054\u7cfb\u4eba",
            value = listOf(contactName, contactMobile).filter { it.isNotBlank() }.joinToString("  "),
            placeholder = "\u8bf7\u9009\u62e9\u8054\u7cfb\u4eba",
            valueFontSize = AppTypography.size16,
            titleWidth = 72.dp,
            onClick = onContactClick
        )
    }
}

private fun ChatJobOption.getInviteLabel(): String {
    // Blank parts are dropped before joining. For example, a blank name with a salary gives just
    // the salary, with no separator.
    return listOf(displayName, displaySalary)
        .filter { it.isNotBlank() }
        .joinToString(" \u00b7 ")
}

private fun nextInterviewDays(count: Int = 14): List<InterviewDay> {
    // The base calendar is read once, and each day clones it so the offset is added to today
    // instead of piling up across iterations. Zeroing the time fields makes each entry local
    // midnight, stored as millis / 1000. Offset 0 gets a fixed label; the others get a weekday
    // name formatted with Locale.CHINA.
    val calendar = Calendar.getInstance()
    return List(count) { offset ->
        val current = calendar.clone() as Calendar
        current.add(Calendar.DAY_OF_YEAR, offset)
        current.set(Calendar.HOUR_OF_DAY, 0)
        current.set(Calendar.MINUTE, 0)
        current.set(Calendar.SECOND, 0)
        current.set(Calendar.MILLISECOND, 0)
        InterviewDay(
            seconds = current.timeInMillis / 1000,
            week = if (offset == 0) "今天" else DateFormatter.format("EEE", current.time, Locale.CHINA),
            dayOfMonth = DateFormatter.format("dd", current.time, Locale.CHINA)
        )
    }
}

internal fun sameDay(leftSeconds: Long, rightSeconds: Long): Boolean {
    // Both values are turned into milliseconds and compared by year and day of year in the default
    // time zone. For example, 0 falls on 1 Jan 1970 (31 Dec 1969 west of UTC), which never matches
    // a day in the strip, so no cell is highlighted.
    val left = Calendar.getInstance().apply { timeInMillis = leftSeconds * 1000 }
    val right = Calendar.getInstance().apply { timeInMillis = rightSeconds * 1000 }
    return left.get(Calendar.YEAR) == right.get(Calendar.YEAR) &&
        left.get(Calendar.DAY_OF_YEAR) == right.get(Calendar.DAY_OF_YEAR)
}

// Keeps the day of dateSeconds and takes hour and minute from timeSeconds.
internal fun mergeDateAndTime(dateSeconds: Long, timeSeconds: Long): Long {
    // Only hour and minute are copied; the date fields stay from dateSeconds. For example, local
    // midnight of a given day merged with a time of 14:30:45 gives that day at 14:30:00, because
    // seconds and milliseconds are zeroed.
    val date = Calendar.getInstance().apply { timeInMillis = dateSeconds * 1000 }
    val time = Calendar.getInstance().apply { timeInMillis = timeSeconds * 1000 }
    date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
    date.set(Calendar.MINUTE, time.get(Calendar.MINUTE))
    date.set(Calendar.SECOND, 0)
    date.set(Calendar.MILLISECOND, 0)
    return date.timeInMillis / 1000
}

private fun formatInterviewInviteTime(seconds: Long): String {
    // The pattern uses a 24-hour clock, so 2:30 PM shows as 14:30.
    return DateFormatter.formatSeconds("yyyy-MM-dd HH:mm", seconds)
}
