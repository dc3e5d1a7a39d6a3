package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import com.solnevan.talent.core.util.CompatDate
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.domain.common.model.SchoolItem
import com.solnevan.talent.domain.common.model.TagItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeVirtualAvatar

/**
 * 注册页 UI 状态
 */
data class RegisterUiState(
    /** 注册流程当前步骤 */
    val step: RegisterStep = RegisterStep.Basic,

    /** 注册信息是否已就绪 */
    val registrationReady: Boolean = false,

    /** 异步请求中 */
    val loading: Boolean = false,
    val message: String? = null,

    // == 基本信息 ==
    val fullname: String = "",
    /** 性别，未选时为 null */
    val gender: Int? = null,
    val birthYear: Int = CompatDate.currentYear() - 21,
    val birthMonth: Int = 6,
    /** 身份类型，未选时为 null */
    val identityType: String? = null,
    /** 求职状态，未选时为 null */
    val jobStatus: Int? = null,
    /** 工作状态选项 */
    val jobStatusOptions: List<DictItem> = emptyList(),

    // 现居地
    val liveCityId: Int = 0,
    /** 现居地省级 ID */
    val liveProvinceId: Int = 0,
    val liveCityName: String = "",

    // == 工作经历 ==
    val workStartYear: Int = defaultWorkStartYear(),
    val workStartMonth: Int = defaultWorkStartMonth(),
    /** 行业类型，默认 1 */
    val jobIndustryType: Int = 1,

    // 职位分类：一级与二级
    val jobParents: List<JobCategory> = emptyList(),
    val jobChildren: List<JobCategory> = emptyList(),
    val selectedJobParent: Int = 0,

    // 所选岗位
    val workJobId: Int = 0,
    val workJobName: String = "",
    /** 工作经历 ID，新建时为 null */
    val workId: Int? = null,

    // 企业搜索
    val companyKeyword: String = "",
    val companyResults: List<CompanySearchItem> = emptyList(),
    val companyName: String = "",
    /** 在职时间 */
    val workStartTimeYear: Int = defaultWorkTimeStartYear(),
    val workStartTimeMonth: Int = defaultWorkTimeStartMonth(),
    /** 在职结束时间 */
    val workEndTimeYear: Int = 0,
    val workEndTimeMonth: Int = defaultWorkTimeStartMonth(),

    // 专业技能
    val selectedSkills: List<String> = emptyList(),
    val skillTags: List<TagItem> = emptyList(),
    /** 技能标签所属的职位分类 ID */
    val skillTagJobCategoryId: Int = 0,
    val customSkillInput: String = "",

    // 工作内容
    val workContent: String = "",
    /** 工作内容示例 */
    val workExamples: List<String> = emptyList(),
    val workExampleIndex: Int = 0,

    // == 教育经历 ==
    /** 学历选项 */
    val educationLevels: List<DictItem> = emptyList(),
    val educationId: Int = 0,
    val educationName: String = "",
    val eduId: Int? = null,
    // 学校搜索
    val schoolKeyword: String = "",
    val schoolResults: List<SchoolItem> = emptyList(),
    val schoolId: Int = 0,
    val schoolName: String = "",
    // 专业名称
    val majorKeyword: String = "",
    val majorResults: List<String> = emptyList(),
    val majorName: String = "",
    // 在校时间
    val eduStartYear: Int = CompatDate.currentYear() - 3,
    val eduEndYear: Int = CompatDate.currentYear(),
    /** 在校时间是否已保存 */
    val eduTimeSaved: Boolean = false,

    // ---- 求职意向 ----
    /** 意向城市 ID */
    val intentionCityId: Int = 0,
    /** 意向城市名称 */
    val intentionCityName: String = "",
    /** 目标职位：一级分类列表 */
    val intentionJobParents: List<JobCategory> = emptyList(),
    /** 当前选中一级分类下的二级职位列表 */
    val intentionJobChildren: List<JobCategory> = emptyList(),
    /** 当前选中的一级分类 ID */
    val selectedIntentionParent: Int = 0,
    /** 目标职位 ID 列表 */
    val intentionJobIds: List<Int> = emptyList(),
    /** 目标职位名列表 */
    val intentionJobNames: List<String> = emptyList(),
    /** 全部意向 ID */
    val intentionIds: List<Int> = emptyList(),
    /** 期望薪资下限 */
    val salaryMin: Int = 4000,
    /** 期望薪资上限 */
    val salaryMax: Int = 5000,

    // ---- 附加页 ----
    val intro: String = "",
    /** 简历媒体列表 */
    val mediaList: List<ResumeMediaItem> = emptyList(),
    val avatars: List<ResumeVirtualAvatar> = emptyList(),
    val selectedAvatar: String = "",

    // ---- 现居地二级分类 ----
    /** 城市一级（省份）列表 */
    val cityProvinces: List<CityItem> = emptyList(),
    /** 当前省份下的市级列表 */
    val cityChildren: List<CityItem> = emptyList(),
    val selectedCityProvinceId: Int = 0,
)
