/*
 * Renders a resume registration step where the user picks preset skill tags and adds custom ones,
 * with a selection count shown beside a fixed "/6". Data comes in through RegisterUiState, and
 * every change goes out through the view model: chips call toggleSkill, and the add-tag popup
 * calls addCustomSkill. Five content blocks are wrapped in RegisterAnimatedBlock with indices 0 to
 * 4, all sharing one animation. A local flag decides whether the popup is shown.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SkillsStep(state: RegisterUiState, vm: ResumeRegisterViewModel) {
  // The animation gets vm.skipEntryAnimation as it stands during the first composition, because
  // the effect below only clears the flag after that composition.
  val animation = rememberRegisterStepAnimation(6, vm.skipEntryAnimation)
  // Popup visibility is kept locally rather than in the view model: the add chip sets it, and
  // either popup callback clears it.
  var showAddTagDialog by remember { mutableStateOf(false) }
  // Keyed on state.skillTags, so the name set is rebuilt only when the preset list changes, not on
  // each toggle. For example, presets {A, B} with selection [A, C] give customSkills [C].
  val presetNames = remember(state.skillTags) { state.skillTags.map { it.tagName }.toSet() }
  // Selected skills that are not among the preset tags
  val customSkills = state.selectedSkills.filter { !presetNames.contains(it) }

  // With Unit as its key, the effect runs once while this step stays in composition.
  LaunchedEffect(Unit) {
    vm.skipEntryAnimation = false
  }

  Column(
      modifier = Modifier.fillMaxSize().background(AppColor.bgCard)
  ) {
    // Only this inner column scrolls, and weight(1f) makes it fill the height left in the outer
    // column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 30.dp)
            .padding(bottom = 30.dp)
    ) {
      RegisterAnimatedBlock(animation, 0) {
        RegisterSectionTitle(
            "\u6807\u7b7e\u677e\u51cf\u6709\u5ea6\uff0c\u6280\u80fd\u77b3\u4e00\u773c\u5c31\u80fd\u5206\u4f18\u52a3\u3002"
        )
      }

      RegisterAnimatedBlock(animation, 1) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            verticalAlignment = Alignment.Top
        ) {
          Text(
              "\u6765\u544a\u8bc9\u6211\u4f60\u7684\u6280\u80fd\u5427",
              modifier = Modifier.weight(1f),
              color = AppColor.textMain,
              fontSize = AppTypography.size24,
              fontWeight = AppTypography.weightBold,
              lineHeight = 30.sp
          )
          // The count includes custom skills as well as presets. Nothing here caps it at the "/6"
          // shown next to it.
          Text(
              state.selectedSkills.size.toString(),
              color = registerRed,
              fontSize = AppTypography.size24,
              fontWeight = AppTypography.weightBold,
              lineHeight = 30.sp
          )
          Text(
              "/6",
              color = AppColor.textMain,
              fontSize = AppTypography.size24,
              fontWeight = AppTypography.weightBold,
              lineHeight = 30.sp
          )
        }
      }

      RegisterAnimatedBlock(animation, 2) {
        RegisterHelpIcon()
      }

      RegisterAnimatedBlock(animation, 3) {
        // With an empty preset list, block 3 draws nothing, but the custom section in block 4
        // still appears.
        if (state.skillTags.isNotEmpty()) {
          Text(
              "\u9009\u62e9\u6807\u7b7e",
              modifier = Modifier.padding(top = 20.dp),
              color = AppColor.textMain,
              fontSize = AppTypography.size18,
              fontWeight = AppTypography.weightBold
          )
          FlowRow(
              modifier = Modifier.padding(top = 8.dp),
              horizontalArrangement = Arrangement.spacedBy(10.dp),
              verticalArrangement = Arrangement.spacedBy(10.dp)
          ) {
            state.skillTags.forEach { item ->
              RegisterSkillChip(item.tagName, state.selectedSkills.contains(item.tagName)) {
                vm.toggleSkill(item.tagName)
              }
            }
          }
        }
      }

      RegisterAnimatedBlock(animation, 4) {
        Text(
            "\u81ea\u5b9a\u4e49\u6807\u7b7e",
            modifier = Modifier.padding(top = 20.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightBold
        )
        FlowRow(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
          // Every chip here is drawn selected, since the list is derived from selectedSkills. When
          // a tap on toggleSkill removes the name from the selection, the chip drops out on the
          // next recomposition.
          customSkills.forEach { skill ->
            RegisterSkillChip(skill, true, true) {
              vm.toggleSkill(skill)
            }
          }
          // The add chip always comes after the custom chips.
          RegisterAddSkillChip { showAddTagDialog = true }
        }
      }
    }
  }

  // The popup is composed outside both columns, so it is not part of the scrolling content.
  if (showAddTagDialog) {
    AddSkillTagNativePopup(
        { showAddTagDialog = false },
        { text ->
          vm.addCustomSkill(text)
          // The popup closes once addCustomSkill returns, whatever that call did with the text.
          showAddTagDialog = false
        }
    )
  }
}
