/*
 * Provides Compose screens with three media actions: album picking, photo capture and video
 * capture. rememberCommonMediaLauncher wires a picker, two camera activity-result launchers and a
 * camera permission request. The capture helpers make a cache file URI, store it as the pending
 * URI, then launch the camera with it. If the permission is missing, a flag records which capture
 * was asked for, and a LaunchedEffect starts it once the permission is granted.
 */
package com.solnevan.talent.domain.common.media

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.solnevan.talent.core.ui.PermissionConfig
import com.solnevan.talent.core.ui.rememberPermissionRequest
import java.io.File

/**
 * Holds the actions returned by rememberCommonMediaLauncher, each a no-argument lambda the caller
 * invokes from UI events.
 */
data class CommonMediaLauncher(
    val pickAlbum: () -> Unit,
    val takePhoto: () -> Unit,
    val captureVideo: () -> Unit
)

/**
 * By default the photo and video callbacks wrap the single URI in a one-item list and pass it to
 * onAlbumResult, so one handler can serve every source.
 */
@Composable
fun rememberCommonMediaLauncher(
    type: MatisseMediaType = MatisseMediaType.Mixed,
    maxSelectable: () -> Int,
    multiSelect: Boolean = false,
    onAlbumResult: (List<Uri>) -> Unit,
    onPhotoResult: (Uri) -> Unit = { onAlbumResult(listOf(it)) },
    onVideoResult: (Uri) -> Unit = { onAlbumResult(listOf(it)) },
): CommonMediaLauncher {
    val context = LocalContext.current
    // The pending URIs use rememberSaveable so they survive activity recreation while the camera
    // app is in front, which lets the result callbacks still read them.
    var pendingPhotoUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    var pendingVideoUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    // These flags use plain remember, so a capture waiting on permission is dropped if the
    // activity is recreated.
    var runAfterCameraGranted by remember { mutableStateOf(false) }
    var videoAfterCameraGranted by remember { mutableStateOf(false) }

    val launchMatisse =
        rememberMatissePicker(
            type = type,
            maxSelectable = maxSelectable,
            onPicked = onAlbumResult,
        )

    val takePhotoLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) pendingPhotoUri?.let(onPhotoResult)
        }
    val captureVideoLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo()) { success ->
            if (success) pendingVideoUri?.let(onVideoResult)
        }
    val cameraPermission =
        rememberPermissionRequest(
            config =
                PermissionConfig(
                    permission = Manifest.permission.CAMERA,
                    displayName = "相机权限使用说明",
                    rationale = "我们需要您的相机权限，将用于拍照、视频录制、头像上传、内容发布、认证服务",
                ),
        )
    // Resume a capture that was waiting for the camera permission to be granted.
    LaunchedEffect(cameraPermission.isGranted, runAfterCameraGranted, videoAfterCameraGranted) {
        // Each flag is cleared before launching, so a later run of this effect does not start the
        // same capture twice.
        if (cameraPermission.isGranted && runAfterCameraGranted) {
            runAfterCameraGranted = false
            launchPhotoCapture(context, takePhotoLauncher) { pendingPhotoUri = it }
        }
        if (cameraPermission.isGranted && videoAfterCameraGranted) {
            videoAfterCameraGranted = false
            launchVideoCapture(context, captureVideoLauncher) { pendingVideoUri = it }
        }
    }
    cameraPermission.Render()

    // The permission is checked when the action is invoked. If it is denied, the flag and request
    // hand the work to the LaunchedEffect above.
    val launchCamera: () -> Unit = {
        val hasPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        if (hasPermission) launchPhotoCapture(context, takePhotoLauncher) { pendingPhotoUri = it } else {
            runAfterCameraGranted = true
            cameraPermission.request()
        }
    }

    val launchCameraVideo: () -> Unit = {
        val hasPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        if (hasPermission) launchVideoCapture(context, captureVideoLauncher) { pendingVideoUri = it } else {
            videoAfterCameraGranted = true
            cameraPermission.request()
        }
    }
    return CommonMediaLauncher(
        pickAlbum = launchMatisse,
        takePhoto = launchCamera,
        captureVideo = launchCameraVideo,
    )
}

private fun launchPhotoCapture(
    context: Context,
    launcher: ManagedActivityResultLauncher<Uri, Boolean>,
    setPendingUri: (Uri?) -> Unit,
) {
    val output = createCommonCaptureUri(context, "jpg")
    // The URI is stored before launch because the result callback reads it back to report the
    // captured file.
    setPendingUri(output)
    launcher.launch(output)
}

private fun launchVideoCapture(
    context: Context,
    launcher: ManagedActivityResultLauncher<Uri, Boolean>,
    setPendingUri: (Uri?) -> Unit,
) {
    val output = createCommonCaptureUri(context, "mp4")
    setPendingUri(output)
    launcher.launch(output)
}

private fun createCommonCaptureUri(context: Context, ext: String): Uri {
    // The directory is created if missing, and the result of mkdirs is ignored.
    val dir = File(context.cacheDir, "capture").apply { mkdirs() }
    // The name is built from the current milliseconds and the extension, giving for example
    // common_<millis>.jpg.
    val file = File(dir, "common_${System.currentTimeMillis()}.$ext")
    // FileProvider.getUriForFile needs a provider declared with this authority and a path covering
    // cache/capture, or it throws.
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
