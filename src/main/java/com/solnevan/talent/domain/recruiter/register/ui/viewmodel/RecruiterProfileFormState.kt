/*
 * Holds the profile page's name, identity and avatar inputs as Compose state; the avatar has both
 * a local Uri, null by default, and a URL string.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 档案页姓名、身份与头像表单状态。
 */
class RecruiterProfileFormState {
    var profileRealName by mutableStateOf("")
    var profileIdentity by mutableStateOf("")
    var profileAvatarUri by mutableStateOf<Uri?>(null)
    var profileAvatarUrl by mutableStateOf("")
}
