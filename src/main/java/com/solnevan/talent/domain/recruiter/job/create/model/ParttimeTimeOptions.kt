package com.solnevan.talent.domain.recruiter.job.create.model

/** 兼职职位"招聘时长"选项, 含「自定义」. */
val DURATION_OPTIONS = listOf(
    ParttimeOption(510, "1个月"),
    ParttimeOption(511, "2个月"),
    ParttimeOption(512, "3个月"),
    ParttimeOption(513, "6个月"),
    ParttimeOption(514, "长期兼职"),
    ParttimeOption(528, "自定义"),
)

/** 兼职职位"工作周期"5 选 1. */
val PERIOD_OPTIONS = listOf(
    ParttimeOption(515, "工作日"),
    ParttimeOption(516, "周末节假日"),
    ParttimeOption(517, "全周轮班"),
    ParttimeOption(518, "按单安排时间"),
    ParttimeOption(527, "不限时间"),
)

/** 兼职职位"周天数"选项. */
val WEEKLY_DAYS_OPTIONS = listOf(
    ParttimeOption(519, "5天及以上"),
    ParttimeOption(520, "3-4天"),
    ParttimeOption(521, "2-3天"),
    ParttimeOption(522, "1-2天"),
    ParttimeOption(526, "无要求"),
)

/** 兼职职位"上班时间"3 选 1. */
val WORK_TIME_RADIO_OPTIONS = listOf(
    ParttimeOption(524, "自定义"),
    ParttimeOption(537, "按班次"),
    ParttimeOption(525, "不限时间"),
)

/** "按班次"下的 5 个班次选项. */
val SHIFT_OPTIONS = listOf(
    ParttimeOption(560, "时间灵活"),
    ParttimeOption(538, "早班"),
    ParttimeOption(539, "午班"),
    ParttimeOption(540, "晚班"),
    ParttimeOption(541, "夜班"),
)

/** 招聘时长中「自定义」option 的 id. */
val PARTTIME_CUSTOM_DURATION_ID = 528

/** 上班时间中「自定义」option 的 id. */
val PARTTIME_CUSTOM_WORKTIME_ID = 524

/** 上班时间中"按班次"option 的 id. */
val PARTTIME_SHIFT_WORKTIME_ID = 537
