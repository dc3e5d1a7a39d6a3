/*
 * Opens a Matisse gallery picker from Compose and asks for the needed runtime permissions first.
 * matissePermissions picks the permissions to request based on SDK level and media type.
 * createMatisseIntent finds the hosting Activity and configures the selector.
 * rememberMatissePicker connects these pieces: the lambda it returns either launches the picker
 * right away or requests missing permissions and sets pendingLaunch. A LaunchedEffect watches
 * pendingLaunch and opens the picker once permission is granted. The launcher callback passes any
 * non-empty URI list to the latest onPicked.
 */
package com.solnevan.talent.domain.common.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.solnevan.talent.core.ui.permissionConfigs
import com.solnevan.talent.core.ui.rememberMultiplePermissionRequest
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.R
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

/**
 * Recurses through baseContext until it finds an Activity, and returns null when the chain ends at
 * a context that is not a ContextWrapper.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * From Android 13 onward the granular READ_MEDIA_* permissions are used; older versions always use
 * READ_EXTERNAL_STORAGE whatever the type. For example, Mixed with capture on Android 13 yields
 * three permissions: images, video and camera.
 */
fun matissePermissions(type: MatisseMediaType, capture: Boolean = false): Array<String> {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val media = when (type) {
            MatisseMediaType.Image -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            MatisseMediaType.Video -> arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
            MatisseMediaType.Mixed -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        }
        return if (capture) media + Manifest.permission.CAMERA else media
    }
    return if (capture) arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}

fun Context.createMatisseIntent(type: MatisseMediaType, maxSelectable: Int, capture: Boolean = false): Intent? {
    // Matisse.from needs an Activity, so a context without one returns null and no picker is
    // launched.
    val activity = findActivity() ?: return null
    // Only the night bits of uiMode are compared, so the dark Dracula theme is used only when
    // night mode is explicitly on.
    val isNight = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    val theme = if (isNight) R.style.Matisse_Dracula else R.style.Matisse_Zhihu
    val selector = when (type) {
        MatisseMediaType.Image -> Matisse.from(activity).choose(MimeType.ofImage(), false)
        MatisseMediaType.Video -> Matisse.from(activity).choose(MimeType.ofVideo(), false)
        MatisseMediaType.Mixed -> Matisse.from(activity).choose(MimeType.ofAll(), false)
    }
    // Camera capture is configured only for the Image type.
    if (capture && type == MatisseMediaType.Image) {
        selector.capture(true).captureStrategy(CaptureStrategy(true, "com.solnevan.talent.fileprovider"))
    }
    return selector
        .showSingleMediaType(type != MatisseMediaType.Mixed)
        .theme(theme)
        .countable(false)
        .maxSelectable(maxSelectable.coerceAtLeast(1))
        .imageEngine(GlideEngine())
        .createIntent()
}

/**
 * A result with no data Intent gives an empty list instead of null.
 */
fun ActivityResult.matisseUris(): List<Uri> = data?.let(Matisse::obtainResult).orEmpty()

@Composable
fun rememberMatissePicker(
    type: MatisseMediaType,
    maxSelectable: () -> Int = { 1 },
    capture: Boolean = false,
    onPicked: (List<Uri>) -> Unit,
): () -> Unit {
    val context = LocalContext.current
    // rememberUpdatedState lets the remembered lambda and the launcher callback read the newest
    // onPicked and maxSelectable without being rebuilt.
    val currentOnPicked = rememberUpdatedState(onPicked)
    val currentMaxSelectable = rememberUpdatedState(maxSelectable)
    val pendingLaunch = remember { mutableStateOf(false) }
    val permissions = permissionConfigs(matissePermissions(type, capture).asIterable())
    val permissionRequester = rememberMultiplePermissionRequest(permissions)
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Empty results are dropped, so onPicked only ever receives at least one URI.
            result.matisseUris().takeIf(List<Uri>::isNotEmpty)?.let(currentOnPicked.value)
        }
    }
    // The lambda is rebuilt only when one of these keys changes; maxSelectable is still read when
    // the picker launches, through currentMaxSelectable.
    val launchPicker: () -> Unit = remember(permissions, permissionRequester, context, type, capture, launcher, currentMaxSelectable) {
        {
            // If any single permission is missing, the app requests them all and marks the launch
            // as pending instead of opening the picker.
            if (permissions.any { ContextCompat.checkSelfPermission(context, it.permission) != PackageManager.PERMISSION_GRANTED }) {
                pendingLaunch.value = true
                permissionRequester.request()
            } else {
                context.createMatisseIntent(type, currentMaxSelectable.value().coerceAtLeast(1), capture)?.let(launcher::launch)
            }
        }
    }
    // Opens the picker once the permissions requested for a pending launch are granted.
    LaunchedEffect(permissionRequester.isGranted, pendingLaunch.value) {
        // The launch happens only when both are true: permission is granted and a launch is
        // pending. A grant without a pending launch does nothing.
        if (pendingLaunch.value && permissionRequester.isGranted) {
            // The flag is cleared before launching so a later run of this effect cannot open the
            // picker a second time.
            pendingLaunch.value = false
            context.createMatisseIntent(type, currentMaxSelectable.value().coerceAtLeast(1), capture)?.let(launcher::launch)
        }
    }
    permissionRequester.Render()
    return launchPicker
}
