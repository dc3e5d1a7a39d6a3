/*
 * Starts one-to-one audio or video calls from a chat screen through RongCallKit.
 * rememberChatCallActions returns a launcher that runs in this order: check a call limit, check
 * microphone and camera permissions, then start the call. Two event streams from
 * ImKitPluginActions also feed in. A voice call event opens a sheet to pick the call type, and a
 * redial event skips the sheet. When permissions are missing, requestCall stores the type in
 * pendingCallMediaType and asks for them. An effect keyed on the grant states then starts the
 * stored call and clears it.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.solnevan.talent.core.im.ImKitPluginActions
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.ui.MultiplePermissionRequester
import com.solnevan.talent.core.ui.permissionConfigs
import com.solnevan.talent.core.ui.rememberMultiplePermissionRequest
import io.rong.callkit.RongCallKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The boolean passed to checkCallLimit means "is video". A false result from checkCallLimit stops
 * the flow silently, with no pending state left behind.
 */
@Composable
fun rememberChatCallActions(
    targetId: String,
    activity: FragmentActivity?,
    checkCallLimit: suspend (Boolean) -> Boolean
): (RongCallKit.CallMediaType) -> Unit {
    val context = LocalContext.current
    // Coroutines started by checkThenRequestCall live in this scope, so they are cancelled when
    // the composable leaves composition.
    val callActionScope = rememberCoroutineScope()
    val showCallTypeDialog = remember { mutableStateOf(false) }
    // Holds the call type that is waiting for permission, or null when nothing waits. Only one
    // call can wait at a time, and a later requestCall overwrites it.
    val pendingCallMediaType = remember { mutableStateOf<RongCallKit.CallMediaType?>(null) }
    val audioCallPermissionRequest = rememberMultiplePermissionRequest(
        configs = permissionConfigs(listOf(Manifest.permission.RECORD_AUDIO))
    )
    val videoCallPermissionRequest = rememberMultiplePermissionRequest(
        configs = permissionConfigs(
            listOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        )
    )
    // Keyed on Unit, so the collector runs once for the life of the composable rather than per
    // recomposition.
    LaunchedEffect(Unit) {
        ImKitPluginActions.voiceCallEvents.collect {
            // The limit is checked as an audio call before the type is chosen. The audio button then
            // goes straight to requestCall, and the video button checks the limit again as video.
            if (checkCallLimit(false)) {
                showCallTypeDialog.value = true
            }
        }
    }
    LaunchedEffect(Unit) {
        // A redial event carries its media type, so the limit is checked for that type and the
        // call skips the type dialog.
        ImKitPluginActions.callRedialEvents.collect { mediaType ->
            val isVideoCall = mediaType == RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
            if (checkCallLimit(isVideoCall)) {
                requestCall(
                    videoCallPermissionRequest = videoCallPermissionRequest,
                    audioCallPermissionRequest = audioCallPermissionRequest,
                    context = context,
                    targetId = targetId,
                    activity = activity,
                    pendingCallMediaType = pendingCallMediaType,
                    type = mediaType
                )
            }
        }
    }
    // Starts the pending call once the permissions it waited for are granted.
    LaunchedEffect(
        audioCallPermissionRequest.isGranted,
        videoCallPermissionRequest.isGranted,
        pendingCallMediaType.value
    ) {
        // Returns when nothing is pending, which includes the relaunch caused by clearing the
        // value below.
        val mediaType = pendingCallMediaType.value ?: return@LaunchedEffect
        // Video waits on the camera-and-microphone requester and any other type waits on the
        // microphone-only one. For example, a pending video call with the microphone granted but
        // the camera denied keeps waiting.
        val granted = when (mediaType) {
            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO -> videoCallPermissionRequest.isGranted
            else -> audioCallPermissionRequest.isGranted
        }
        if (!granted) return@LaunchedEffect
        // The value is cleared before starting, so a later run with the same grant states cannot
        // start the same call twice.
        pendingCallMediaType.value = null
        startSingleCall(targetId, activity, context, mediaType)
    }
    if (showCallTypeDialog.value) {
        val onAudioCall = remember(
            context,
            targetId,
            activity,
            videoCallPermissionRequest,
            audioCallPermissionRequest
        ) {
            {
                // The sheet is closed first. Audio skips a second limit check because the sheet
                // was only shown after an audio-type check passed.
                showCallTypeDialog.value = false
                requestCall(
                    videoCallPermissionRequest = videoCallPermissionRequest,
                    audioCallPermissionRequest = audioCallPermissionRequest,
                    context = context,
                    targetId = targetId,
                    activity = activity,
                    pendingCallMediaType = pendingCallMediaType,
                    type = RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO
                )
            }
        }
        val onVideoCall = remember(
            callActionScope,
            checkCallLimit,
            context,
            targetId,
            activity,
            videoCallPermissionRequest,
            audioCallPermissionRequest
        ) {
            {
                // checkCallLimit suspends but a click handler is not a coroutine, so the video
                // path goes through checkThenRequestCall and callActionScope.
                showCallTypeDialog.value = false
                checkThenRequestCall(
                    scope = callActionScope,
                    checkCallLimit = checkCallLimit,
                    videoCallPermissionRequest = videoCallPermissionRequest,
                    audioCallPermissionRequest = audioCallPermissionRequest,
                    context = context,
                    targetId = targetId,
                    activity = activity,
                    pendingCallMediaType = pendingCallMediaType,
                    type = RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
                )
            }
        }
        // This handler only touches the remembered state holder, so it needs no keys.
        val dismissCallTypeDialog = remember { { showCallTypeDialog.value = false } }
        ChatCallTypeSelectDialog(
            onAudioCall = onAudioCall,
            onVideoCall = onVideoCall,
            onDismiss = dismissCallTypeDialog
        )
    }
    // Both requesters are rendered on every composition, whether or not the sheet is showing.
    audioCallPermissionRequest.Render()
    videoCallPermissionRequest.Render()
    // Callers get the same lambda until one of these keys changes. Each call launches its own
    // coroutine, so the limit check always comes before any permission prompt.
    return remember(
        callActionScope,
        checkCallLimit,
        videoCallPermissionRequest,
        audioCallPermissionRequest,
        context,
        targetId,
        activity,
        pendingCallMediaType
    ) {
        { type ->
            checkThenRequestCall(
                scope = callActionScope,
                checkCallLimit = checkCallLimit,
                videoCallPermissionRequest = videoCallPermissionRequest,
                audioCallPermissionRequest = audioCallPermissionRequest,
                context = context,
                targetId = targetId,
                activity = activity,
                pendingCallMediaType = pendingCallMediaType,
                type = type
            )
        }
    }
}

/**
 * Picks the permissions for the type, checks each one, and starts the call at once only when all
 * are already granted. For example, an audio call with RECORD_AUDIO granted starts immediately and
 * never touches pendingCallMediaType.
 */
private fun requestCall(
    videoCallPermissionRequest: MultiplePermissionRequester,
    audioCallPermissionRequest: MultiplePermissionRequester,
    context: Context,
    targetId: String,
    activity: FragmentActivity?,
    pendingCallMediaType: MutableState<RongCallKit.CallMediaType?>,
    type: RongCallKit.CallMediaType
) {
    val permissions = when (type) {
        RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO -> {
            listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        }

        else -> {
            listOf(Manifest.permission.RECORD_AUDIO)
        }
    }
    // One missing permission is enough to take the request route.
    val needPermission = permissions.any { permission ->
        ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
    }
    if (!needPermission) {
        startSingleCall(
            targetId = targetId,
            activity = activity,
            context = context,
            type = type
        )
        return
    }
    // The type is stored before requesting, so the grant effect in rememberChatCallActions knows
    // what to start when isGranted flips.
    pendingCallMediaType.value = type
    if (type == RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO) {
        videoCallPermissionRequest.request()
    } else {
        audioCallPermissionRequest.request()
    }
}

/**
 * Returns as soon as the coroutine is launched. The permission step and the call happen later, and
 * only if checkCallLimit returns true.
 */
private fun checkThenRequestCall(
    scope: CoroutineScope,
    checkCallLimit: suspend (Boolean) -> Boolean,
    videoCallPermissionRequest: MultiplePermissionRequester,
    audioCallPermissionRequest: MultiplePermissionRequester,
    context: Context,
    targetId: String,
    activity: FragmentActivity?,
    pendingCallMediaType: MutableState<RongCallKit.CallMediaType?>,
    type: RongCallKit.CallMediaType
) {
    // Suspending inside the launched coroutine keeps the limit check off the caller, which may be
    // a plain click handler.
    scope.launch {
        val isVideoCall = type == RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
        if (checkCallLimit(isVideoCall)) {
            requestCall(
                videoCallPermissionRequest = videoCallPermissionRequest,
                audioCallPermissionRequest = audioCallPermissionRequest,
                context = context,
                targetId = targetId,
                activity = activity,
                pendingCallMediaType = pendingCallMediaType,
                type = type
            )
        }
    }
}

private fun startSingleCall(
    targetId: String,
    activity: FragmentActivity?,
    context: Context,
    type: RongCallKit.CallMediaType
) {
    // A blank target shows a toast and starts nothing. Each path into a call ends here, so this
    // one check covers all of them.
    if (targetId.isBlank()) {
        AppToast.show("无法获取对方信息")
        return
    }
    // The activity is preferred when present, and the plain context is used otherwise.
    RongCallKit.startSingleCall(activity ?: context, targetId, type)
}

/**
 * Shows a titled bottom sheet with two rows: the first row calls onAudioCall and the second calls
 * onVideoCall. Dismissing the sheet only calls onDismiss.
 */
@Composable
private fun ChatCallTypeSelectDialog(
    onAudioCall: () -> Unit,
    onVideoCall: () -> Unit,
    onDismiss: () -> Unit
) {
    ChatBottomSheetDialog(
        title = "发起通话",
        onDismiss = onDismiss
    ) {
        ChatBottomSheetActionRow(
            text = "语音通话",
            onClick = onAudioCall
        )
        ChatBottomSheetActionRow(
            text = "视频通话",
            onClick = onVideoCall
        )
    }
}
