/*
 * Shows resume templates as a two-column grid of cover cards, plus a bottom preview panel for
 * saving the chosen one. ResumeAttachmentTemplateContent reads the loading flag, the template list
 * and the saving flag from ResumeAttachmentUiState. Tapping a card stores that item in local
 * state, and that makes TemplatePreviewPanel visible. The panel's save action passes the previewed
 * item to the caller's onSaveTemplate, and closing the panel clears the local selection. Only the
 * selection lives here; the list and both flags come from the state passed in.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentTemplateItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentUiState
import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ResumeAttachmentTemplateContent(
    state: ResumeAttachmentUiState,
    onBack: () -> Unit,
    onSaveTemplate: (ResumeAttachmentTemplateItem) -> Unit
) {
    // Holds the template being previewed, and null means the panel is hidden. Because it is held
    // with remember, it survives recomposition but not leaving the composition, and nothing here
    // resets it after a save.
    var previewTemplate by remember { mutableStateOf<ResumeAttachmentTemplateItem?>(null) }

    AppScreenScaffold(
        title = "简历模板",
        onBack = onBack,
        containerColor = AppColor.bgPage
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading is checked first, so while loading the spinner shows even if the list is
            // still empty, and the empty message never appears then.
            when {
                state.isTemplateLoading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColor.primary
                    )
                }

                // This branch is reached only when loading has finished and no templates came
                // back.
                state.templates.isEmpty() -> {
                    Text(
                        text = "暂无简历模板",
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size15
                    )
                }

                else -> {
                    // The grid uses two fixed columns. Each card also adds 6dp of outer padding,
                    // so the visible gap from card to screen edge is 12dp + 6dp = 18dp.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 12.dp,
                            top = 12.dp,
                            end = 12.dp,
                            bottom = 24.dp
                        )
                    ) {
                        // Items are keyed by id so each cell keeps its identity when the list
                        // changes. Lazy grids require unique keys, so two templates sharing an id
                        // would fail at runtime.
                        items(
                            items = state.templates,
                            key = { it.id }
                        ) { item ->
                            ResumeTemplateCard(
                                item = item,
                                onClick = { previewTemplate = item }
                            )
                        }
                    }
                }
            }
        }
    }

    // The panel is emitted after the scaffold as a sibling, not inside the scaffold's content, and
    // its visibility follows previewTemplate alone.
    TemplatePreviewPanel(
        item = previewTemplate,
        isSaving = state.isTemplateSaving,
        onClose = { previewTemplate = null },
        onSave = onSaveTemplate
    )
}

@Composable
private fun ResumeTemplateCard(
    item: ResumeAttachmentTemplateItem,
    onClick: () -> Unit
) {
    // Modifier order matters here. The outer 6dp padding spaces the cards apart. The clip,
    // background and click area then cover only the rounded region inside that padding, so the
    // ripple stays within the corners. The last 8dp padding insets the content.
    Column(
        modifier = Modifier
            .padding(6.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(6.dp),
            colors = CardDefaults.cardColors(containerColor = AppColor.bgCard),
            border = BorderStroke(0.5.dp, AppColor.line)
        ) {
            // The middle-size cover is preferred; a blank coverMiddleUrl such as "" falls back to
            // coverUrl. The image is fixed at 236dp tall and scaled to fill the width.
            AsyncImage(
                model = item.coverMiddleUrl.takeIf { it.isNotBlank() } ?: item.coverUrl,
                contentDescription = item.templateName,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(236.dp),
                contentScale = ContentScale.FillWidth
            )
        }
        Spacer(Modifier.height(8.dp))
        // A blank name falls back to a label built from the id, so id 7 gives 模板7. Long names are
        // cut to one line with an ellipsis.
        Text(
            text = item.templateName.ifBlank { "模板${item.id}" },
            modifier = Modifier.fillMaxWidth(),
            color = AppColor.textMain,
            fontSize = AppTypography.size14,
            fontWeight = AppTypography.weightMedium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun TemplatePreviewPanel(
    item: ResumeAttachmentTemplateItem?,
    isSaving: Boolean,
    onClose: () -> Unit,
    onSave: (ResumeAttachmentTemplateItem) -> Unit
) {
    // The panel is shown only while an item is selected, and its title falls back to a default
    // text when there is none. The save callback does nothing if item is null.
    AppBottomPanel(
        visible = item != null,
        title = item?.templateName ?: "模板预览",
        onCancel = onClose,
        onSave = {
            item?.let(onSave)
        },
        height = 650.dp
    ) {
        // The body renders only for a selected item. It is a 560dp box inside the 650dp panel, and
        // the cover uses Fit scaling so the whole page stays visible.
        item?.let { template ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(560.dp)
                    .background(AppColor.bgCard),
                contentAlignment = Alignment.Center
            ) {
                // The large cover is preferred, and a blank coverBigUrl falls back to coverUrl.
                AsyncImage(
                    model = template.coverBigUrl.takeIf { it.isNotBlank() } ?: template.coverUrl,
                    contentDescription = template.templateName,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )

                // While the save is running, an 86dp translucent white tile with a spinner is
                // drawn over the centre of the preview image, because the enclosing Box centres
                // its children.
                if (isSaving) {
                    Box(
                        modifier = Modifier
                            .size(86.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xCCFFFFFF)),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            color = AppColor.primary,
                            strokeWidth = 2.dp
                        )
                    }
                }
            }
        }
    }
}
