package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.RouteArgCodec

/**
 * App navigation destinations.
 *
 * Routes taking arguments carry them as a single JSON-encoded, URI-escaped
 * `args` query parameter.
 */
sealed class Screen(val route: String) {

    data object ResumeHome : Screen("resume_home")

    data object ResumeProfileEdit : Screen("resume_profile_edit")

    data object ResumeIntentionList : Screen("resume_intention_list")

    /**
     * The {args} placeholder name must match the args query key that createRoute writes, or the
     * argument will not reach the destination.
     */
    data object ResumeIntentionEdit : Screen("resume_intention_edit?args={args}") {
        fun createRoute(
            intentId: Int? = null,
            snapshot: com.solnevan.talent.core.navigation.ResumeIntentionRouteSnapshot? = null,
            defaultJobType: Int = 1,
            hideJobType: Boolean = false,
        ): String {
            // A null intentId is sent as -1, so the receiving screen gets -1 when no id was given.
            val args = com.solnevan.talent.core.navigation.ResumeIntentionEditRouteArgs(
                intentId = intentId ?: -1,
                snapshot = snapshot,
                defaultJobType = defaultJobType,
                hideJobType = hideJobType,
            )
            // Uri.encode escapes the JSON's quotes, braces and any & or = characters, so the whole
            // object stays one args query value.
            return "resume_intention_edit?args=" + Uri.encode(
                RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.ResumeIntentionEditRouteArgs.serializer(), args)
            )
        }
    }

    data object ResumeAttachment : Screen("resume_attachment")

    /**
     * These share the resume_attachment/ prefix, but each is matched as its own full route string.
     */
    data object ResumeAttachmentList : Screen("resume_attachment/list")

    data object ResumeAttachmentDetail : Screen("resume_attachment/detail")

    data object ResumeAttachmentUpload : Screen("resume_attachment/upload")

    data object ResumeAttachmentUploadPreview : Screen("resume_attachment/upload_preview")

    data object ResumeAttachmentTemplate : Screen("resume_attachment/template")

    data object ResumeAttachmentParseSync : Screen("resume_attachment/parse_sync")

    data object ResumeCertificateSelect : Screen("resume_certificate/select")

    data object ResumeMedia : Screen("resume_media")

    data object ResumePreview : Screen("resume_preview?args={args}") {
        /**
         * The preview route always carries a resume id. Unlike the edit routes, it has no null
         * case.
         */
        fun createRoute(resumeId: Int): String =
            "resume_preview?args=" + Uri.encode(
                RouteArgCodec.json.encodeToString(
                    com.solnevan.talent.core.navigation.ResumePreviewRouteArgs.serializer(),
                    com.solnevan.talent.core.navigation.ResumePreviewRouteArgs(resumeId),
                )
            )
    }

    data object ResumeEducationEdit : Screen("resume_education_edit?args={args}") {
        /**
         * A null eduId is sent as -1, the same way as intentId.
         */
        fun createRoute(eduId: Int?, snapshot: com.solnevan.talent.core.navigation.ResumeEducationRouteSnapshot? = null): String {
            val args = com.solnevan.talent.core.navigation.ResumeEducationEditRouteArgs(
                eduId = eduId ?: -1,
                snapshot = snapshot,
            )
            return "resume_education_edit?args=" + Uri.encode(
                RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.ResumeEducationEditRouteArgs.serializer(), args)
            )
        }
    }

    data object ResumeRegister : Screen("resume_register")

    data object ResumeRegisterEntry : Screen("resume_register/entry")

    data object ResumeRegisterAvatar : Screen("resume_register/avatar")

    data object ResumeRegisterBasic : Screen("resume_register/basic")

    data object ResumeRegisterCompany : Screen("resume_register/company")

    data object ResumeRegisterCustomJob : Screen("resume_register/job/custom")

    data object ResumeRegisterAdvantage : Screen("resume_register/advantage")

    data object ResumeRegisterEduSchool : Screen("resume_register/edu_school")

    data object ResumeRegisterEduMajor : Screen("resume_register/edu_major")

    data object ResumeRegisterEduDegree : Screen("resume_register/edu_degree")

    data object ResumeRegisterEduTime : Screen("resume_register/edu_time")

}
