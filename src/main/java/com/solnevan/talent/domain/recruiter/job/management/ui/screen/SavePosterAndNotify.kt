/*
 * Asks the view model to save the poster at the given URL to the album, then reports the outcome
 * in a toast.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import android.content.Context
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobPosterViewModel

internal suspend fun savePosterAndNotify(
    viewModel: JobPosterViewModel,
    context: Context,
    url: String,
) {
    val done = viewModel.savePosterToAlbum(context, url)
    AppToast.show(if (done) "已保存到相册" else "保存失败，请稍后再试")
}
