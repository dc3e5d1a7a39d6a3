package com.solnevan.talent.ui.navigation

import android.net.Uri
import kotlinx.serialization.Serializable

/**
 * savedStateHandle keys under which the selection screens hand their picked names back
 * (SelectionNavGraph: the result key with "_id" / "_ids" turned into "_name" / "_names").
 */
object RouteArgs {
    const val KEY_RESULT_JOB_CATEGORY_NAMES = "job_category_names"
    const val KEY_RESULT_CITY_PRIMARY_NAMES = "primary_city_name"
    const val KEY_RESULT_CITY_SECONDARY_NAMES = "interested_city_names"
}

object AppConstants {
    const val SOURCE_DIRECT = "direct"
}

/** find_password 路由的 operation_type 取值。 */
enum class OperationType(val value: Int)

internal fun String.encodeForUri(): String = Uri.encode(this)

@Serializable
data class PartnersRouteArgs(val focusSchoolName: String? = null)

@Serializable
data class PartnerOrderRouteArgs(val schoolIds: String = "")

@Serializable
data class MembershipRouteArgs(val from: String = "")

@Serializable
data class ApplicationFeedbackRouteArgs(val candidateId: Int = 0)

@Serializable
data class WebBrowserRouteArgs(val url: String = "", val title: String? = null)

@Serializable
class AccountRiskNoticeRouteArgs

@Serializable
class ProjectExperienceRouteSnapshot

@Serializable
data class ProjectExperienceRouteArgs(val projectId: Int = -1, val snapshot: ProjectExperienceRouteSnapshot? = null)

@Serializable
data class ProjectExperienceTextSearchRouteArgs(val snapshot: ProjectExperienceRouteSnapshot? = null)
