/*
 * Compose screen that asks the view model to load a list of items and shows them as chips the user
 * can toggle, allowing at most three picked at once. The picked ids live only in this composable,
 * as a set seeded from initialIds, and the title counter and chip colours read it on every
 * recomposition. The confirm button, overlaid at the bottom of the Box, turns the selection into
 * two comma-joined strings of ids and names in loaded-list order and passes them to onConfirm.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.intention

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeErrorText
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Shared accent colour for the selection count, the loading spinner and the text of picked chips.
 */
private val IndPrimary = Color(0xFFFC5743)

@Composable
fun IntentionIndustryScreen(
    initialIds: List<Int> = emptyList(),
    onBack: () -> Unit,
    onConfirm: (String, String) -> Unit,
    viewModel: IntentionIndustryViewModel = hiltViewModel(),
) {
    // Each new state from the view model recomposes the screen, which switches between the spinner
    // and the chip list.
    val state by viewModel.state.collectAsState()
    // Keyed on initialIds, so a different list from the caller resets the selection. Converting to
    // a set drops duplicates, so [4, 4] counts as one pick.
    val selectedIds = remember(initialIds) { mutableStateOf(initialIds.toSet()) }

    // Keyed on Unit, so load runs once when the screen enters composition, not on recomposition.
    // It runs again only if the screen leaves and re-enters.
    LaunchedEffect(Unit) { viewModel.load() }

    AppScreenScaffold(title = "", onBack = onBack, containerColor = AppColor.bgCard) { padding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 100dp bottom padding lets the last chips scroll clear of the confirm button,
            // which sits over this column at the bottom of the Box.
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 100.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(
                        "行业要求（",
                        fontSize = AppTypography.size22,
                        fontWeight = AppTypography.weightExtraBold,
                        color = AppColor.contentStrongText,
                    )
                    // Counts every selected id, including ones not among the loaded items. With
                    // initialIds [7] and no item 7, it shows 1, but confirming sends empty
                    // strings.
                    Text(
                        selectedIds.value.size.toString(),
                        fontSize = AppTypography.size22,
                        fontWeight = AppTypography.weightExtraBold,
                        color = IndPrimary,
                    )
                    Text(
                        "/3）",
                        fontSize = AppTypography.size22,
                        fontWeight = AppTypography.weightExtraBold,
                        color = AppColor.contentStrongText,
                    )
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    "最多选择3个，被选中的标签将突出展示给招聘者",
                    fontSize = AppTypography.size13,
                    color = AppColor.placeholder,
                )
                Spacer(Modifier.height(20.dp))
                Text(
                    "行业类别选择",
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightBold,
                    color = AppColor.contentStrongText,
                )
                Spacer(Modifier.height(16.dp))

                // The confirm button is enabled only once state.items holds the loaded items.
                if (state.isLoading) {
                    // A fixed-height area keeps the spinner roughly where the chips will appear.
                    Box(Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = IndPrimary)
                    }
                } else {
                    // Shown only after loading ends, directly above the chips. Any items in state
                    // still render below it.
                    ResumeErrorText(state.error)
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // picked is recomputed from the current selection on each recomposition,
                        // so background and text colour follow every tap.
                        state.items.forEach { item ->
                            val picked = selectedIds.value.contains(item.id)
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(if (picked) AppColor.primarySoft else AppColor.bgInput)
                                    .clickable {
                                        // Deselecting is always allowed. Adding is ignored at
                                        // three: with {1,2,3}, tapping 4 changes nothing, while
                                        // tapping 2 leaves {1,3}. Assigning a new set, rather than
                                        // changing it in place, is what updates the state and
                                        // recomposes the screen.
                                        val id = item.id
                                        // At most three industries can be selected
                                        if (picked) {
                                            selectedIds.value = selectedIds.value - id
                                        } else if (selectedIds.value.size < 3) {
                                            selectedIds.value = selectedIds.value + id
                                        }
                                    }
                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    item.itemName,
                                    fontSize = AppTypography.size14,
                                    color = if (picked) IndPrimary else AppColor.textSub,
                                )
                            }
                        }
                    }
                }
            }

            // Keyed on state, the selection and onConfirm, so the handler is rebuilt whenever any
            // of them changes. Without these keys it would report a stale selection or item list.
            val confirm = remember(state, selectedIds.value, onConfirm) {
                {
                    // Filtering state.items keeps list order, not tap order, and drops selected
                    // ids missing from the loaded items. Items (5,"A"),(9,"B") with selection
                    // {9,5} give "5,9" and "A,B".
                    val picked = state.items.filter { selectedIds.value.contains(it.id) }
                    val ids = picked.joinToString(",") { it.id.toString() }
                    val names = picked.joinToString(",") { it.itemName }
                    onConfirm(ids, names)
                }
            }

            // enabled depends only on items being loaded, not on a selection. Confirming with
            // nothing picked calls onConfirm with two empty strings.
            AppPrimaryButton(
                text = "确定",
                onClick = confirm,
                enabled = state.items.isNotEmpty(),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 24.dp)
                    .height(50.dp),
            )
        }
    }
}
