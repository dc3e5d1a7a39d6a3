/*
 * Builds the body of the chat interview dialog from holders the caller owns: each control reads
 * one holder to display and writes it back from its callback, so edits reach the caller without
 * any return value. Time and contact are not edited inline; tapping either row only sets
 * showTimePicker or showContactPicker to true, and the caller opens the picker and writes its
 * result.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.interview.ui.component.InterviewTypeSelector
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormPolicy
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.components.AppFormRow
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Holds no state of its own; every value shown is read again from the passed holders on each
 * recomposition.
 */
private class ChatInterviewDialogContent(
    private val onLoadContacts: () -> Unit,
    private val interviewType: MutableState<Int>,
    private val interviewTime: MutableState<Long>,
    private val showTimePicker: MutableState<Boolean>,
    private val interviewAddress: MutableState<String>,
    private val contactName: MutableState<String>,
    private val contactMobile: MutableState<String>,
    private val showContactPicker: MutableState<Boolean>,
    private val remark: MutableState<String>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // interviewType drives both this selector and the address check below, so picking a
            // type here can show or hide the address field.
            InterviewTypeSelector(
                options = InterviewFormPolicy.typeOptions,
                selectedType = interviewType.value,
                onTypeSelected = { interviewType.value = it },
                required = false,
            )
            AppFormRow(
                label = "面试时间",
                value = formatInterviewTime(interviewTime.value),
                placeholder = "请选择面试时间",
                onClick = { showTimePicker.value = true },
                labelWidth = 68.dp,
                valueFontSize = AppTypography.size15,
                modifier = Modifier.padding(top = 10.dp),
            )
            // When the policy stops requiring an address, the field is removed but
            // interviewAddress keeps its text, because nothing here clears it.
            if (InterviewFormPolicy.requiresAddress(interviewType.value)) {
                AppDialogTextField(
                    value = interviewAddress.value,
                    onValueChange = { interviewAddress.value = it },
                    placeholder = "请输入面试地址",
                )
            }
            // Blank parts are dropped before joining with two spaces, so name A with a blank
            // mobile shows just A. The click sets the picker flag before it asks for contacts to
            // load.
            AppFormRow(
                label = "联系人",
                value = listOf(
                    contactName.value,
                    contactMobile.value,
                ).filter { it.isNotBlank() }.joinToString("  "),
                placeholder = "请选择联系人",
                onClick = {
                    showContactPicker.value = true
                    onLoadContacts()
                },
                labelWidth = 68.dp,
                valueFontSize = AppTypography.size15,
            )
            AppDialogTextField(
                value = remark.value,
                onValueChange = { remark.value = it },
                placeholder = "备注（选填）",
                maxLength = 200,
            )
        }
    }
}
