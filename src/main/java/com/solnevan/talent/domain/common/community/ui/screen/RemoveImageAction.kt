/*
 * Callback bound to one image uri that, when invoked, asks the create-post view model to remove
 * that uri.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import android.net.Uri
import com.solnevan.talent.domain.common.community.ui.viewmodel.CreatePostViewModel

internal class RemoveImageAction(
    private val viewModel: CreatePostViewModel,
    private val uri: Uri
) : () -> Unit {
    override fun invoke() {
        viewModel.removeImage(uri)
    }
}
