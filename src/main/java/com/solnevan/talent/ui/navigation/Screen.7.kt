package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.ResumeTrainingDescriptionRouteArgs
import com.solnevan.talent.core.navigation.ResumeTrainingEditRouteArgs
import com.solnevan.talent.core.navigation.ResumeTrainingRouteSnapshot
import com.solnevan.talent.core.navigation.ResumeTrainingTextSearchRouteArgs
import com.solnevan.talent.core.navigation.ResumeWorkEditRouteArgs
import com.solnevan.talent.core.navigation.ResumeWorkRouteSnapshot
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.resumeRegisterRouteFor
import kotlinx.serialization.encodeToString

/**
 * Each object's route is the pattern registered with the navigation graph. Its createRoute has to
 * fill every {placeholder} in that pattern and keep the same literal prefix, or the built route
 * will not match the destination.
 */
sealed class Screen(val route: String) {
    data object Splash : Screen("splash")
    data object CompleteWorkExperienceGuide : Screen("complete_work_experience_guide")
    data object Home : Screen("home")
    data object Auth : Screen("auth?tab={tab}") {
        const val stable: Int = 0

        /**
         * The tab index is written unencoded. An Int needs no escaping.
         */
        fun createRoute(tabIndex: Int): String = "auth?tab=$tabIndex"
    }
    data object ForgotPassword : Screen("forgot_password")
    data object NetworkExperienceCheck : Screen("network_experience_check")
    data object Profile : Screen("profile")
    /**
     * These builders forward to the matching destination objects, so callers starting from the
     * list screen need only this object.
     */
    data object ProjectExperienceList : Screen("project_experience_list") {
        const val stable: Int = 0

        /**
         * Opening the editor without a snapshot. This is the same as passing null explicitly.
         */
        fun createEditRoute(projectId: Int?): String = createEditRoute(projectId, null)

        fun createEditRoute(projectId: Int?, snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceEdit.createRoute(projectId, snapshot)
        }

        fun createTechnicalSkillRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceTechnicalSkill.createRoute(snapshot)
        }

        fun createDescriptionRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceDescription.createRoute(snapshot)
        }

        fun createDateSearchRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceDateSearch.createRoute(snapshot)
        }

        fun createResponsibilityRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceResponsibility.createRoute(snapshot)
        }

        fun createProjectLinkRoute(snapshot: ProjectExperienceRouteSnapshot?, value: String): String {
            return ProjectExperienceProjectLink.createRoute(snapshot, value)
        }

        fun createSubmitResultRoute(loadProjects: Boolean): String {
            return ProjectExperienceSubmitResult.createRoute(loadProjects)
        }
    }
    data object ProjectExperienceEdit : Screen("project_experience_edit?args={args}") {
        const val stable: Int = 0

        fun createRoute(
            projectId: Int?,
            snapshot: ProjectExperienceRouteSnapshot?
        ): String {
            val args = ProjectExperienceRouteArgs(
                projectId = projectId ?: -1,
                snapshot = snapshot
            )
            val json = RouteArgCodec.json
            // The JSON is URI-encoded because its quotes, braces, '&' and '?' would otherwise
            // break the query string. A null projectId is sent as -1 inside the args, so the JSON
            // never holds a null id.
            return "project_experience_edit?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object TechnicalSkillEdit : Screen("technical_skill_edit") {
        const val stable: Int = 0
    }
    data object ProjectExperienceTechnicalSkill :
        Screen("project_experience_technical_skill?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            // Technical skill, description, date search, responsibility and project link all share
            // one args type that carries only the snapshot. The destination is told apart by the
            // route prefix, not by the args.
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            return "project_experience_technical_skill?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ProjectExperienceDescription :
        Screen("project_experience_description?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            return "project_experience_description?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ProjectExperienceDateSearch :
        Screen("project_experience_date_search?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            return "project_experience_date_search?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ProjectExperienceResponsibility :
        Screen("project_experience_responsibility?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            return "project_experience_responsibility?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ProjectExperienceProjectLink :
        Screen("project_experience_project_link/{projectLink}?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?, projectLink: String): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            val encodedLink = Uri.encode(projectLink)
            val encodedArgs = Uri.encode(json.encodeToString(args))
            return "project_experience_project_link/$encodedLink?args=$encodedArgs"
        }
    }
    /**
     * The Boolean is written as "true" or "false" in the path.
     */
    data object ProjectExperienceSubmitResult : Screen("project_experience_submit_result/{loadProjects}") {
        const val stable: Int = 0

        fun createRoute(loadProjects: Boolean): String {
            return "project_experience_submit_result/$loadProjects"
        }
    }
    data object ResumeBasic : Screen("resume_basic")
    data object ResumeEducation : Screen("resume_education")
    data object ResumeExpectedJob : Screen("resume_expected_job")
    data object ResumeExpectedJobList : Screen("resume_expected_job_list")
    data object ResumeIntention : Screen("resume_intention")
    data object ResumePersonalInfo : Screen("resume_personal_info")
    data object ResumeRegisterBirthPlace : Screen("resume_register_birth_place")
    data object ResumeRegisterCheckGender : Screen("resume_register_check_gender")
    data object ResumeRegisterCity : Screen("resume_register_city")
    data object ResumeRegisterExpectCity : Screen("resume_register_expect_city")
    data object ResumeRegisterBasicInfo : Screen("resume_register_basic_info")
    data object ResumeRegisterIdentity : Screen("resume_register/identity")
    data object ResumeRegisterIntention : Screen("resume_register/intention")
    data object ResumeRegisterJob : Screen("resume_register/job")
    data object ResumeRegisterSalary : Screen("resume_register/salary")
    data object ResumeRegisterSkills : Screen("resume_register/skills")
    data object ResumeRegisterStep : Screen("resume_register/step") {
        /**
         * This delegates to resumeRegisterRouteFor and does not use this object's own route
         * string.
         */
        fun createRoute(stepCode: String): String = resumeRegisterRouteFor(stepCode)
    }
    data object ResumeRegisterWorkContent : Screen("resume_register/work_content")
    data object ResumeRegisterWorkStart : Screen("resume_register/work_start")
    data object ResumeRegisterWorkTime : Screen("resume_register/work_time")
    data object ResumeSpecialty : Screen("resume_specialty")
    data object ResumeTrainingEdit : Screen("resume_training_edit?args={args}") {
        fun createRoute(
            trainingId: Int?,
            snapshot: ResumeTrainingRouteSnapshot? = null
        ): String {
            val args = ResumeTrainingEditRouteArgs(
                trainingId = trainingId ?: -1,
                snapshot = snapshot
            )
            val json = RouteArgCodec.json
            return "resume_training_edit?args=${Uri.encode(json.encodeToString(args))}"
        }
    }

    data object ResumeTrainingTextSearch :
        Screen("resume_training_text_search?args={args}") {
        fun createRoute(
            title: String,
            placeholder: String,
            maxLength: Int,
            initialValue: String,
            resultKey: String
        ): String {
            // All five values travel as one encoded JSON argument rather than as separate
            // placeholders. This means adding a field changes only the args type, not the route
            // pattern.
            val args = ResumeTrainingTextSearchRouteArgs(
                title = title,
                placeholder = placeholder,
                maxLength = maxLength,
                initialValue = initialValue,
                resultKey = resultKey
            )
            val json = RouteArgCodec.json
            return "resume_training_text_search?args=${Uri.encode(json.encodeToString(args))}"
        }
    }

    data object ResumeTrainingDescription :
        Screen("resume_training_description?args={args}") {
        fun createRoute(initialValue: String): String {
            val args = ResumeTrainingDescriptionRouteArgs(initialValue = initialValue)
            val json = RouteArgCodec.json
            return "resume_training_description?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ResumeWorkList : Screen("resume_work_list")
    data object ResumeWechatEdit : Screen("resume_wechat_edit")
    data object ResumeWorkEdit : Screen("resume_work_edit?args={args}") {
        fun createRoute(
            workId: Int?,
            snapshot: ResumeWorkRouteSnapshot? = null
        ): String {
            val args = ResumeWorkEditRouteArgs(
                workId = workId ?: -1,
                snapshot = snapshot
            )
            val json = RouteArgCodec.json
            return "resume_work_edit?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object RoleSwitch : Screen("role_switch")
    data object Search : Screen("search")
    /**
     * Only keyword is encoded, so kind is inserted raw and has to be a single plain path segment.
     * For example, createRoute("job") gives "search_keyword/job?keyword=&returnToResults=false".
     */
    data object SearchKeyword : Screen("search_keyword/{kind}?keyword={keyword}&returnToResults={returnToResults}") {
        fun createRoute(
            kind: String,
            keyword: String = "",
            returnToResults: Boolean = false
        ): String {
            // Encoding lets spaces and reserved characters survive. For example, "c++ dev" becomes
            // "c%2B%2B%20dev".
            val encodedKeyword = Uri.encode(keyword)
            return "search_keyword/$kind?keyword=$encodedKeyword&returnToResults=$returnToResults"
        }
    }
    data object SeekerExposed : Screen("seeker_exposed")
    data object SeekerFavorites : Screen("seeker_favorites")
    data object SeekerInteraction : Screen("seeker_interaction")
    data object SeekerInterview : Screen("seeker_interview?initialTab={initialTab}") {
        /**
         * With no argument this opens tab 0, giving "seeker_interview?initialTab=0".
         */
        fun createRoute(initialTab: Int = 0): String = "seeker_interview?initialTab=$initialTab"
    }
}
