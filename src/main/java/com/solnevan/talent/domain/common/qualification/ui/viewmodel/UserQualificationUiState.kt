/*
 * Holds one snapshot of the qualification screen: loading and busy flags, the server status, the
 * chosen certificate URL and support files, and toast or error text that is shown once.
 */
package com.solnevan.talent.domain.common.qualification.ui.viewmodel

import com.solnevan.talent.domain.common.qualification.model.UserQualificationStatus
import com.solnevan.talent.domain.common.qualification.model.UserQualificationSupportFile

data class UserQualificationUiState(
    val isLoading: Boolean = true,
    val isBusy: Boolean = false,
    val status: UserQualificationStatus? = null,
    val certImage: String = "",
    val supportFiles: List<UserQualificationSupportFile> = emptyList(),
    val toastMessage: String? = null,
    val errorMessage: String? = null,
    /** 提交成功。 */
    val submitted: Boolean = false,
)
