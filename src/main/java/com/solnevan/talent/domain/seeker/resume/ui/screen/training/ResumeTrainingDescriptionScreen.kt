/*
 * A full-screen editor for one block of text. It keeps a local draft seeded from the caller's
 * value and caps its length. It hands the trimmed draft to onSave only when the top-bar action is
 * tapped. Back calls onBack without passing the draft anywhere. The draft lives only in this
 * composable, and the caller owns persistence through onSave.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Upper bound on String.length, which counts UTF-16 units. onValueChange enforces it and the
 * counter shows it.
 */
private const val TRAINING_DESC_MAX = 1000

@Composable
fun ResumeTrainingDescriptionScreen(
    initialValue: String,
    onBack: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Keyed on initialValue, so a different incoming value resets the draft and drops unsaved
    // edits. Recomposing with the same value keeps them.
    var text by remember(initialValue) { mutableStateOf(initialValue) }
    // Save passes text.trim(), so a draft of "  abc " is saved as "abc" even though the counter
    // shows 6.
    AppScreenScaffold(
        title = "培训描述",
        onBack = onBack,
        containerColor = Color.White,
        actions = {
            Text(
                "\u4fdd\u5b58",
                modifier = Modifier
                    .clickable { onSave(text.trim()) }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightMedium,
            )
        },
    ) { pad ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(pad)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Box(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(200.dp)
                    .background(AppColor.bgCard, RoundedCornerShape(8.dp))
                    .padding(14.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The placeholder is drawn under the field in the same Box and only while the
                // draft is empty. A lone space hides it, yet that draft would save as an empty
                // string.
                if (text.isEmpty()) {
                    Text(
                        "\u8865\u5145\u57f9\u8bad\u5185\u5bb9\u6216\u6536\u83b7",
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size13,
                    )
                }
                // An edit that would exceed the cap is rejected whole, not truncated. Pasting 20
                // characters into a 990-character draft gives 1010 > 1000, so the draft stays
                // unchanged.
                BasicTextField(
                    value = text,
                    onValueChange = { if (it.length <= TRAINING_DESC_MAX) text = it },
                    modifier = Modifier.fillMaxSize(),
                    textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size13),
                )
            }
            // This count includes leading and trailing spaces.
            Text(
                "${text.length}/$TRAINING_DESC_MAX",
                modifier = Modifier.align(Alignment.End).padding(top = 6.dp),
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
            )
        }
    }
}
