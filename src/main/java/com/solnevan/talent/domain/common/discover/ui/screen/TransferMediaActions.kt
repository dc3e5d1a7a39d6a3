package com.solnevan.talent.domain.common.discover.ui.screen

import android.net.Uri

/** Callbacks for adding media and removing existing or newly picked media. */
data class TransferMediaActions(
    val onAdd: () -> Unit,
    val onRemoveExisting: (String) -> Unit,
    val onRemoveNew: (Uri) -> Unit,
)
