/*
 * Starts a ZIM face verification from an Activity and reads the SDK's device meta info, and
 * findActivity recovers the needed Activity from a wrapped Context. A failed launch is reported at
 * once through onLaunchFailed and a false return, while the verification outcome arrives later
 * through onResult.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.alipay.face.api.ZIMCallback
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.alipay.face.api.ZIMResponse
import com.alipay.face.api.ZIMUICustomListener

/**
 * Any exception from the SDK yields an empty string instead.
 */
internal fun readAliyunFaceMetaInfo(context: Context): String = runCatching {
    ZIMFacade.getMetaInfos(context)
}.getOrElse { "" }

internal fun startAliyunFaceVerify(
    activity: Activity,
    certifyId: String,
    onLaunchFailed: () -> Unit,
    onResult: (passed: Boolean, code: Int) -> Unit
): Boolean {
    val extParams = hashMapOf(
        "params_key_need_permission_toast" to "true",
        "params_key_need_permission_toast_duration" to "3000"
    )
    // True means only that the verification started without throwing; whether the face check
    // passed arrives separately through onResult.
    return runCatching {
        val zimFacade = ZIMFacadeBuilder.create(activity)
        zimFacade.setCustomUIConfig(2, "DTFConsumUIConfig.json")
        // Each override returns null, false or 0, so no custom alert text, permission handling or
        // close image is supplied from here.
        zimFacade.setCustomUIListener(object : ZIMUICustomListener {
            override fun onPageScanCloseImage(): Int = 0
            override fun onIsPageScanCloseImageLeft(): Boolean = false
            override fun onPermissionRequest(context: Activity?, permissions: List<String>?, nativeScene: String?): Boolean = false
            override fun onAlertTitle(zimId: String?): String? = null
            override fun onAlertMessage(zimId: String?): String? = null
            override fun onAlertOKButton(zimId: String?): String? = null
            override fun onAlertCancelButton(zimId: String?): String? = null
        })
        zimFacade.verify(
            certifyId,
            true,
            extParams,
            object : ZIMCallback {
                override fun response(response: ZIMResponse?): Boolean {
                    // A null response gives onResult(false, -1).
                    val code = response?.code ?: -1
                    Log.d("AliyunFaceVerify", "person face verify callback code=$code reason=${response?.reason}")
                    // 1000 means the face verification passed
                    onResult(response != null && code == 1000, code)
                    return true
                }
            }
        )
        true
    }.getOrElse { error ->
        Log.e("AliyunFaceVerify", "start person face verify failed", error)
        onLaunchFailed()
        false
    }
}

/**
 * Unwraps baseContext layer by layer until it meets an Activity; an application context ends at a
 * non-wrapper Context and so yields null.
 */
internal fun Context.findActivity(): Activity? {
    var current: Context = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
