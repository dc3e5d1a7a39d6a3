/*
 * A composable helper that registers a crop activity launcher and returns a function that starts
 * it for a source image Uri. The crop is locked to the given aspect ratio and saved as JPEG at
 * quality 85. Only a successful result with a non-null content Uri reaches onResult.
 */
package com.solnevan.talent.core.ui

import android.graphics.Bitmap
import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

@Composable
fun rememberImageCropLauncher(
    aspectRatioX: Int,
    aspectRatioY: Int,
    onResult: (Uri) -> Unit,
): (Uri) -> Unit {
    val cropLauncher = rememberLauncherForActivityResult(
        contract = CropImageContract(),
    ) { result ->
        if (result.isSuccessful) {
            // Unsuccessful results, or a missing output Uri, are dropped without calling onResult.
            result.uriContent?.let(onResult)
        }
    }

    // RESIZE_INSIDE scales the output to fit within 2000 by 2000 while keeping its ratio, so a
    // 4000 by 3000 crop becomes 2000 by 1500.
    return { sourceUri ->
        cropLauncher.launch(
            CropImageContractOptions(
                uri = sourceUri,
                cropImageOptions = CropImageOptions(
                    aspectRatioX = aspectRatioX,
                    aspectRatioY = aspectRatioY,
                    fixAspectRatio = true,
                    guidelines = CropImageView.Guidelines.ON,
                    outputCompressFormat = Bitmap.CompressFormat.JPEG,
                    outputCompressQuality = 85,
                    outputRequestWidth = 2_000,
                    outputRequestHeight = 2_000,
                    outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE,
                ),
            ),
        )
    }
}
