/*
 * Carries the inputs that CardCopy needs to choose and fill a template. isOutgoing, viewerRole and
 * state feed the lookup key, and vars supplies the placeholder values. A null state only matches
 * table rows that have no state.
 */
package com.solnevan.talent.domain.common.im.card

/**
 * 文案渲染上下文。
 */
data class CardCopyContext(
    /** true = 本人卡片（我发起 / 我发给 TA）；false = TA 发给我。 */
    val isOutgoing: Boolean,
    val viewerRole: CardCopyRole,
    val state: BusinessCardBusinessState? = null,
    /** 模板占位符的替换值。 */
    val vars: Map<String, String> = emptyMap()
) {
    /**
     * The boolean is mapped onto a role: true gives RECRUITER and false gives SEEKER.
     */
    companion object {
        /**
         * 快捷构造：按 `isRecruiterViewer` 选择招聘方或求职者角色。
         */
        fun of(
            isOutgoing: Boolean,
            isRecruiterViewer: Boolean,
            state: BusinessCardBusinessState? = null,
            vars: Map<String, String> = emptyMap()
        ): CardCopyContext = CardCopyContext(
            isOutgoing = isOutgoing,
            viewerRole = if (isRecruiterViewer) CardCopyRole.RECRUITER else CardCopyRole.SEEKER,
            state = state,
            vars = vars
        )
    }
}
