/*
 * Builds the chat settings screen from the state of a Hilt-provided ChatViewModel, whose flow
 * drives every row, and sends each user action back to that view model or to a navigation
 * callback. On entry, keyed effects load the settings summary and then the peer blacklist state.
 * They also show each error or toast once and clear it. The layout branches on whether the user is
 * a recruiter: recruiters get a candidate summary and a tags-and-notes card that opens an editing
 * dialog, and other users get a peer header with the company name. Below that comes a shared group
 * of rows, built from one row frame that adds padding, an optional click and a divider. Which
 * dialog is open is held in local remembered flags, not in the view model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.model.ChatSettingsSummary
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppSwitch
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ChatSettingsScreen(
	onBack: () -> Unit,
	onHistoryClick: () -> Unit,
	onReportClick: (Int) -> Unit,
	onCompanyClick: (Int, String, String) -> Unit,
	onResumeClick: (Int) -> Unit,
	onManageTagsClick: () -> Unit,
	viewModel: ChatViewModel = hiltViewModel(),
) {
	// Collection follows the lifecycle, so state updates are only read while the screen is at
	// least started.
	val state by viewModel.state.collectAsStateWithLifecycle()
	// These flags use plain remember, so an open dialog survives recomposition but not a
	// configuration change.
	var showShieldDialog by remember { mutableStateOf(false) }
	var showCandidateDialog by remember { mutableStateOf(false) }
	// The effect restarts only when the message value changes. Clearing it back to null after
	// showing is what lets the same text trigger a toast again later.
	LaunchedEffect(state.errorMessage) {
		state.errorMessage?.let { message ->
			AppToast.show(message)
			viewModel.clearError()
		}
	}
	LaunchedEffect(state.toastMessage) {
		state.toastMessage?.let { message ->
			AppToast.show(message)
			viewModel.clearToast()
		}
	}
	// This runs on first composition and again only if the conversation target changes.
	LaunchedEffect(viewModel.sdkTargetId) {
		viewModel.loadChatSettings()
	}
	// The blacklist row's state needs the peer's user id, which the conversation detail loaded with
	// the settings summary gives; it is asked again once the summary arrives.
	LaunchedEffect(state.chatSettingsSummary) {
		viewModel.loadPeerBlacklistState()
	}
	AppScreenScaffold(
		title = "聊天设置",
		onBack = onBack,
		topBarContainerColor = AppColor.bgPage,
		backgroundColor = AppColor.bgPage,
	) { padding ->
		// The groups stand in one column below the bar (the scaffold's padding), scrolling when taller than the screen.
		Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
			val settingsSummary = state.chatSettingsSummary
			// The role check picks the header group: recruiters see the candidate, everyone else
			// sees the peer and their company.
			if (viewModel.isRecruiterUser()) {
				ChatSettingsGroup {
					// While the summary is still null, the group is drawn as an empty card so the
					// layout below does not jump.
					if (settingsSummary != null) {
						ChatRecruiterSettingSummary(
							summary = settingsSummary,
							defaultName = state.peerName,
							defaultAvatar = state.peerAvatar,
							enabled = viewModel.peerResumeIdValue > 0,
							onClick = { onResumeClick(viewModel.peerResumeIdValue) },
						)
					}
				}
				Spacer(Modifier.height(10.dp))
				// The card takes the summary even when it is null and shows placeholder texts
				// until it loads.
				ChatCandidateSettingCard(
					summary = settingsSummary,
					onClick = { showCandidateDialog = true },
				)
			} else {
				ChatSettingsGroup {
					ChatPeerHeader(
						name = state.peerName,
						avatarUrl = state.peerAvatar,
						subtitle = viewModel.peerCompanyName,
						onClick = { onCompanyClick(viewModel.peerCompanyId, viewModel.peerCompanyName, state.peerAvatar.orEmpty()) },
					)
				}
			}
			Spacer(Modifier.height(10.dp))
			ChatSettingsGroup {
				ChatSettingsInfoRow(title = "聊天对象", value = state.peerName)
				ChatSettingsTextRow(title = "沟通职位", subtitle = viewModel.peerJobName)
				ChatSettingsRow(title = "聊天记录", subtitle = "", onClick = onHistoryClick)
				ChatSettingsSwitchRow(
					title = "置顶聊天",
					subtitle = "",
					checked = state.isPinned,
					enabled = true,
					onChange = { viewModel.setPinned(it) },
				)
				// The shield and mute rows appear only for non-recruiters.
				if (!viewModel.isRecruiterUser()) {
					ChatSettingsSwitchRow(
						title = "屏蔽该企业",
						subtitle = "",
						checked = state.isCompanyShielded,
						enabled = true,
						onChange = { showShieldDialog = true },
					)
					ChatSettingsSwitchRow(
						title = "消息免打扰",
						subtitle = if (state.isMuted) "当前已开启" else "当前未开启",
						checked = state.isMuted,
						enabled = true,
						onChange = { viewModel.toggleMuted() },
					)
				}
				// The switch passes the requested state: true adds the peer to the blacklist, false
				// removes it. Both roles see this row.
				ChatSettingsSwitchRow(
					title = "将对方加入黑名单",
					subtitle = "加入黑名单后，将不再接收对方发送的消息",
					checked = state.isPeerBlacklisted,
					enabled = true,
					onChange = { checked ->
						if (checked) viewModel.addPeerToBlacklist() else viewModel.removePeerFromBlacklist()
					},
				)
				ChatSettingsRow(title = "举报", subtitle = "", onClick = { onReportClick(viewModel.peerUserId) })
			}
		}
	}
	if (showShieldDialog) {
		// The shielded flag is read once per composition, and it picks the title, the body text
		// and which request the confirm button sends.
		val isShielded = state.isCompanyShielded
		ChatCenterDialog(
			title = if (isShielded) "解除屏蔽" else "屏蔽该企业",
			onDismiss = { showShieldDialog = false },
			content = {
				Text(
					if (isShielded) {
						"解除后，你和该企业将恢复相互推荐。"
					} else {
						"屏蔽后，你和该企业不会相互推荐，你查看他们职位的行为对方也看不到。"
					},
				)
			},
			actions = {
				TextButton(onClick = { showShieldDialog = false }) {
					Text("取消")
				}
				TextButton(
					onClick = {
						showShieldDialog = false
						if (isShielded) viewModel.unblockPeerCompany() else viewModel.blockPeerCompany()
					},
				) {
					Text("确定")
				}
			},
		)
	}
	if (showCandidateDialog) {
		// The arguments are positional, so their order is tied to the dialog's parameter list;
		// swapping two same-typed flags would compile silently.
		ChatCandidateSettingsDialog(
			state.candidateNote,
			state.candidateTags,
			state.selectedCandidateTagIds,
			state.isLoadingCandidateNote,
			state.isLoadingCandidateTags,
			state.isSavingCandidateNote,
			state.isSavingCandidateTags,
			viewModel::addCandidateTag,
			{ noteId, note, tagIds ->
				showCandidateDialog = false
				// Note and tags are saved by two separate calls in this order, after the dialog
				// has closed.
				viewModel.saveCandidateNote(noteId, note)
				viewModel.saveCandidateTags(tagIds)
			},
			onManageTagsClick,
			{ showCandidateDialog = false },
		)
	}
}

@Composable
private fun ChatPeerHeader(
	name: String,
	avatarUrl: String?,
	subtitle: String,
	onClick: () -> Unit,
) {
	// The whole row is the touch target, and the trailing arrow marks it as navigation.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.clickable(onClick = onClick)
			.padding(16.dp),
		verticalAlignment = Alignment.CenterVertically,
	) {
		AsyncImage(
			model = avatarUrl,
			contentDescription = null,
			modifier = Modifier
				.size(54.dp)
				.clip(CircleShape)
				.background(AppColor.line),
		)
		Column(
			modifier = Modifier
				.weight(1F)
				.padding(horizontal = 12.dp),
		) {
			// A blank peer name falls back to a generic label, so the header is never empty.
			Text(
				text = name.ifBlank { "对方" },
				color = AppColor.textMain,
				fontSize = AppTypography.size16,
				fontWeight = FontWeight.SemiBold,
			)
			// The subtitle and its spacer are skipped together when blank, leaving the name alone
			// beside the avatar.
			if (subtitle.isNotBlank()) {
				Spacer(Modifier.height(4.dp))
				Text(
					text = subtitle,
					color = AppColor.textSub,
					fontSize = AppTypography.size13,
					maxLines = 1,
					overflow = TextOverflow.Ellipsis,
				)
			}
		}
		AppRightArrow()
	}
}

@Composable
private fun ChatSettingsGroup(content: @Composable () -> Unit) {
	// Padding comes before clip and background, so the rounded card is inset 10dp from the screen
	// edges.
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 10.dp)
			.clip(RoundedCornerShape(8.dp))
			.background(AppColor.bgCard),
	) {
		content()
	}
}

@Composable
private fun ChatRecruiterSettingSummary(
	summary: ChatSettingsSummary,
	defaultName: String,
	defaultAvatar: String?,
	enabled: Boolean,
	onClick: () -> Unit,
) {
	val resume = summary.resume
	// Fallback chain: the resume's full name, then the peer name, then a fixed label. For example,
	// fullName null and peerName "" give "候选人".
	val name = resume?.fullName.orEmpty()
		.ifBlank { defaultName.ifBlank { "候选人" } }
	val gender = resume?.gender.orEmpty()
	// Gender codes "1" and "2" map to labels; any other value passes through as is, and an empty
	// one is dropped by the filter below.
	val genderLabel = when (gender) {
		"1" -> "男"
		"2" -> "女"
		else -> gender
	}
	// With gender "2" and info "3年", the subtitle is "女 · 3年"; if both are blank, the list is
	// empty and no subtitle line is drawn.
	val summaryParts = listOf(
		genderLabel,
		resume?.info.orEmpty(),
	).filter { it.isNotBlank() }
	// The elvis operator replaces only null, so a blank but non-null resume photo is still used
	// instead of the peer avatar.
	val photoImage = resume?.photoImage ?: defaultAvatar
	val subtitleText = summaryParts.joinToString(" · ")
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.clickable(enabled = enabled, onClick = onClick)
			.padding(horizontal = 16.dp, vertical = 14.dp),
	) {
		Row(verticalAlignment = Alignment.CenterVertically) {
			AsyncImage(
				model = photoImage,
				contentDescription = null,
				modifier = Modifier
					.size(44.dp)
					.clip(CircleShape)
					.background(AppColor.line),
			)
			Column(
				modifier = Modifier
					.weight(1F)
					.padding(start = 12.dp),
			) {
				Text(
					text = name,
					color = AppColor.textMain,
					fontSize = AppTypography.size15,
					fontWeight = FontWeight.SemiBold,
				)
				if (subtitleText.isNotBlank()) {
					Spacer(Modifier.height(3.dp))
					Text(
						text = subtitleText,
						color = AppColor.textSub,
						fontSize = AppTypography.size12,
						maxLines = 1,
						overflow = TextOverflow.Ellipsis,
					)
				}
			}
		}
	}
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChatCandidateSettingCard(
	summary: ChatSettingsSummary?,
	onClick: () -> Unit,
) {
	// Tags with null or blank titles are skipped, and the others keep the summary's order.
	val tags = buildList {
		summary?.selectedTags?.forEach { tag ->
			tag.title?.takeIf { it.isNotBlank() }?.let { add(it) }
		}
	}
	// Clip and background come before clickable, so the ripple stays inside the rounded card; the
	// 15dp padding after them is part of the touch area.
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 10.dp)
			.clip(RoundedCornerShape(8.dp))
			.background(AppColor.bgCard)
			.clickable(onClick = onClick)
			.padding(15.dp),
	) {
		Row(verticalAlignment = Alignment.CenterVertically) {
			Column(modifier = Modifier.weight(1F)) {
				Text(
					text = "标签和备注",
					color = AppColor.textMain,
					fontSize = AppTypography.size15,
				)
				Spacer(Modifier.height(3.dp))
				Text(
					text = "仅招聘者可见",
					color = AppColor.placeholder,
					fontSize = AppTypography.size12,
				)
			}
			AppRightArrow()
		}
		if (tags.isNotEmpty()) {
			// FlowRow wraps the chips onto new lines. Each chip's end and bottom padding sits
			// outside its background and spaces it from its neighbours.
			FlowRow(
				modifier = Modifier
					.fillMaxWidth()
					.padding(top = 12.dp),
			) {
				tags.forEach { tag ->
					Text(
						text = tag,
						modifier = Modifier
							.padding(end = 6.dp, bottom = 6.dp)
							.background(AppColor.bgInput, RoundedCornerShape(4.dp))
							.padding(horizontal = 7.dp, vertical = 4.dp),
						color = AppColor.primary,
						fontSize = AppTypography.size12,
					)
				}
			}
		}
		// Both lines fall back to "not set" labels when the summary is null or the field is blank.
		ChatSummaryLine("跟进状态", summary?.followStatus.orEmpty().ifBlank { "未标记" })
		ChatSummaryLine("备注", summary?.remark.orEmpty().ifBlank { "未备注" })
	}
}

@Composable
private fun ChatSummaryLine(
	label: String,
	value: String,
) {
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.padding(top = 4.dp),
		verticalAlignment = Alignment.Top,
	) {
		Text(
			text = label,
			color = AppColor.placeholder,
			fontSize = AppTypography.size12,
		)
		// The value takes the remaining width beside its label and is cut to two lines.
		Text(
			text = value,
			modifier = Modifier
				.weight(1F)
				.padding(start = 12.dp),
			color = AppColor.textSub,
			fontSize = AppTypography.size12,
			maxLines = 2,
			overflow = TextOverflow.Ellipsis,
		)
	}
}

@Composable
private fun ChatSettingsRow(title: String, subtitle: String, onClick: () -> Unit) {
	ChatSettingsRowFrame(onClick = onClick) {
		ChatSettingsTitleBlock(title = title, subtitle = subtitle)
		AppRightArrow()
	}
}

@Composable
private fun ChatSettingsInfoRow(title: String, value: String) {
	// No click handler is passed, so this row gets no ripple and is not announced as clickable.
	ChatSettingsRowFrame {
		Text(
			text = title,
			modifier = Modifier.weight(1F),
			color = AppColor.textMain,
			fontSize = AppTypography.size15,
		)
		Text(
			text = value,
			color = AppColor.textMain,
			fontSize = AppTypography.size15,
			fontWeight = FontWeight.SemiBold,
		)
	}
}

@Composable
private fun ChatSettingsTextRow(title: String, subtitle: String) {
	// This row stacks the title over the subtitle and always draws the subtitle, even when it is
	// blank, unlike the title block used by other rows.
	Column {
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp, vertical = 15.dp),
		) {
			Text(
				text = title,
				color = AppColor.textMain,
				fontSize = AppTypography.size15,
			)
			Spacer(Modifier.height(4.dp))
			Text(
				text = subtitle,
				color = AppColor.placeholder,
				fontSize = AppTypography.size12,
			)
		}
		HorizontalDivider(
			modifier = Modifier.padding(start = 16.dp),
			thickness = 0.5.dp,
			color = AppColor.line,
		)
	}
}

@Composable
private fun ChatSettingsSwitchRow(
	title: String,
	subtitle: String,
	checked: Boolean,
	enabled: Boolean,
	onChange: (Boolean) -> Unit,
) {
	ChatSettingsRowFrame {
		ChatSettingsTitleBlock(title = title, subtitle = subtitle)
		AppSwitch(
			checked = checked,
			onCheckedChange = onChange,
			enabled = enabled,
		)
	}
}

@Composable
private fun ChatSettingsRowFrame(
	onClick: (() -> Unit)? = null,
	content: @Composable RowScope.() -> Unit,
) {
	// Clickable is added only when a handler exists, so display-only rows stay non-interactive.
	val rowModifier = Modifier
		.fillMaxWidth()
		.let { modifier ->
			if (onClick == null) modifier else modifier.clickable(onClick = onClick)
		}
	Column {
		// Padding is applied after clickable, so the touch area covers the padded space as well.
		Row(
			modifier = rowModifier.padding(horizontal = 16.dp, vertical = 15.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			content()
		}
		// Every row draws its own divider, including the last row in a group, inset 16dp to line
		// up with the text.
		HorizontalDivider(
			modifier = Modifier.padding(start = 16.dp),
			thickness = 0.5.dp,
			color = AppColor.line,
		)
	}
}

@Composable
private fun RowScope.ChatSettingsTitleBlock(title: String, subtitle: String) {
	Column(
		modifier = Modifier.weight(1F),
	) {
		Text(
			text = title,
			color = AppColor.textMain,
			fontSize = AppTypography.size15,
		)
		if (subtitle.isNotBlank()) {
			Spacer(Modifier.height(3.dp))
			Text(
				text = subtitle,
				color = AppColor.placeholder,
				fontSize = AppTypography.size12,
			)
		}
	}
}
