/*
 * Models each user action a chat business card can trigger as one case of a sealed hierarchy, so a
 * handler can cover every action in an exhaustive when. Cases carry the ids, flags and message
 * references that handling needs. RespondOffer, OpenInterview, RespondInterview and
 * OpenInterviewFeedback check that their id is positive and throw IllegalArgumentException
 * otherwise. The companion's from passes the raw card content and its objectName to
 * BusinessCardRegistry and returns its nullable result unchanged.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import io.rong.imlib.model.Message

/**
 * IM 业务卡片的用户动作。
 *
 * 通过 [from] 交由 [BusinessCardRegistry] 按 objectName 解析。
 */
sealed class ImCardAction {
    /** 拨打感兴趣的手机号 */
    data class CallInterestedPhone(val phone: String) : ImCardAction()

    /** 交换感兴趣的手机号 */
    object ExchangeInterestedPhone : ImCardAction()

    /** 催促对方处理 */
    data class UrgePeer(
        val messageId: Int = 0,
        val sentTime: Long = 0L
    ) : ImCardAction()

    /** 用户提交 offer 响应 */
    data class RespondOffer(
        val offerId: Int,
        val accept: Boolean,
        val messageUniqueId: String = ""
    ) : ImCardAction() {
        /**
         * Because require runs at construction, an offerId of 0 or -3 throws before any handler
         * sees the action. OpenOffer has no such check, so OpenOffer(0) is allowed.
         */
        init {
            require(offerId > 0) { "RespondOffer requires a positive offerId" }
        }
    }

    /** 打开 offer 详情 */
    data class OpenOffer(val offerId: Int) : ImCardAction()

    /** 打开面试详情 */
    data class OpenInterview(val interviewId: Int) : ImCardAction() {
        /**
         * An interviewId of 0 throws here, so a card without a real interview cannot produce this
         * action.
         */
        init {
            require(interviewId > 0) { "OpenInterview requires a positive interviewId" }
        }
    }

    /** 用户提交面试邀请响应 */
    data class RespondInterview(
        val interviewId: Int,
        val accept: Boolean,
        val messageUniqueId: String = ""
    ) : ImCardAction() {
        /**
         * Accept and decline share the same positive-id rule, while messageUniqueId may stay
         * empty.
         */
        init {
            require(interviewId > 0) { "RespondInterview requires a positive interviewId" }
        }
    }

    /** 打开面试反馈 */
    data class OpenInterviewFeedback(
        val interviewId: Int,
        val messageUniqueId: String = ""
    ) : ImCardAction() {
        /**
         * Same positive-id rule as the other interview actions.
         */
        init {
            require(interviewId > 0) { "OpenInterviewFeedback requires a positive interviewId" }
        }
    }

    /** 联系方式互换：申请 / 响应 / 撤回 */
    data class ContactApply(val applyId: Int, val messageUniqueId: String = "") : ImCardAction()
    /**
     * Unlike ContactApply, messageUniqueId has no default here, so the caller must supply it.
     */
    data class ContactApplyResponse(val applyId: Int, val agree: Boolean, val messageUniqueId: String) : ImCardAction()
    /**
     * Withdrawal also requires an explicit messageUniqueId.
     */
    data class ContactWithdraw(val applyId: Int, val messageUniqueId: String) : ImCardAction()

    /** 查询催促状态 */
    object CheckUrgeStatus : ImCardAction()

    /** 对端联系方式；type 为 2 时是微信 */
    data class ContactValue(val type: Int, val value: String) : ImCardAction() {
        /**
         * Only type 2 returns true; type 1 or any other value is not WeChat.
         */
        fun isWechat() = type == 2
    }

    /** 文件简历：打开 / 打开链接 / 同意或拒绝 */
    data class OpenFileResume(val logId: Int) : ImCardAction()
    data class OpenFileResumeUrl(val url: String) : ImCardAction()
    /**
     * As with ContactApplyResponse, messageUniqueId must be given explicitly.
     */
    data class FileResumeResponse(val logId: Int, val agree: Boolean, val messageUniqueId: String) : ImCardAction()

    /** 推荐简历卡：打招呼 / 忽略；招聘方职位预览 */
    data class GreetRecommendResume(
        val targetUserId: Int,
        val resumeId: Int,
        val jobId: Int,
        val message: Message
    ) : ImCardAction()
    /**
     * Ignoring needs only the messageUniqueId, whereas greeting carries the whole Message.
     */
    data class IgnoreRecommendResume(val messageUniqueId: String) : ImCardAction()
    data class OpenRecruiterJobPreview(val jobId: Int) : ImCardAction()

    /** 打开职位 */
    data class OpenJob(val jobId: Int) : ImCardAction()

    /** 打开简历 */
    data class OpenResume(val resumeId: Int) : ImCardAction()

    /** 打开公司 */
    data class OpenCompany(
        val companyId: Int,
        val companyName: String? = null,
        val companyLogo: String? = null
    ) : ImCardAction()

    /** 打开位置 */
    data class OpenLocation(
        val latitude: Double,
        val longitude: Double,
        val name: String
    ) : ImCardAction()

    /** 打开网页 */
    data class OpenWeb(val url: String) : ImCardAction()

    /**
     * from adds no parsing of its own, so supporting a new objectName means changing
     * BusinessCardRegistry.
     */
    companion object {
        /**
         * 由 [BusinessCardRegistry] 根据 objectName 把卡片内容解析为 [ImCardAction]。
         */
        fun from(raw: String, objectName: String): ImCardAction? =
            BusinessCardRegistry.action(raw, objectName)
    }
}
