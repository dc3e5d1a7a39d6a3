/*
 * Renders an interview action's name as size-15 text, switching to the danger color when the
 * caller marks the action destructive.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
private fun InterviewActionLabel(
    action: InterviewAvailableAction,
    isDestructive: Boolean,
) {
    // Only the name is read from the action; whether it is destructive comes from the caller.
    Text(
        text = action.name,
        color = if (isDestructive) AppColor.danger else AppColor.textMain,
        fontSize = AppTypography.size15,
    )
}
