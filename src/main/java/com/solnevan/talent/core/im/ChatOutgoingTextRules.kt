/*
 * Masks outgoing and displayed chat text using rule sets stored per conversation target. update
 * stores a target's rules and also makes them the fallback for any target without its own entry.
 * check and maskForDisplay both call rulesFor and then mask. mask blanks prohibited keywords first
 * and then masks phone numbers. check reports a hit whenever masking changed the text, and picks a
 * tip to show with it.
 */
package com.solnevan.talent.core.im

import java.util.concurrent.ConcurrentHashMap

object ChatOutgoingTextRules {
    /**
     * Rules for each target. Only non-blank ids are ever stored here, because update returns early
     * for blank ids.
     */
    private val rulesByTarget = ConcurrentHashMap<String, ChatOutgoingTextRuleSet>()

    /**
     * The rules from the most recent update, whatever its target. Any lookup with no entry of its
     * own uses these, including the empty id that maskForDisplay builds from a null target.
     */
    @Volatile
    private var latestRules = ChatOutgoingTextRuleSet()

    fun update(targetId: String, rules: ChatOutgoingTextRuleSet) {
        if (targetId.isBlank()) return
        rulesByTarget[targetId] = rules
        latestRules = rules
    }

    /**
     * A hit means masking changed the text, by a keyword or by a phone number. text keeps the raw
     * input, and maskedText holds the result.
     */
    fun check(targetId: String, raw: String): OutgoingTextCheck {
        val rules = rulesFor(targetId)
        val masked = mask(raw, rules)
        val blocked = masked != raw
        return OutgoingTextCheck(
            text = raw,
            hit = blocked,
            maskedText = masked,
            tip = if (blocked) {
                // The tip prefers receiveAlertMessage and falls back to chatLimitTips. It is null
                // when both are null or blank.
                rules.receiveAlertMessage?.takeIf { it.isNotBlank() } ?: rules.chatLimitTips?.takeIf { it.isNotBlank() }
            } else {
                null
            },
        )
    }

    fun maskForDisplay(text: String, targetId: String? = null): String {
        if (text.isBlank()) return text
        return mask(text, rulesFor(targetId.orEmpty()))
    }

    private fun rulesFor(targetId: String): ChatOutgoingTextRuleSet {
        return rulesByTarget[targetId] ?: latestRules
    }

    private fun mask(raw: String, rules: ChatOutgoingTextRuleSet): String {
        var result = raw
        // Keywords are trimmed, and blank ones and duplicates are dropped. Each is then replaced
        // in list order, case-sensitively, by the same number of asterisks. Because the order
        // matters, an earlier replacement can break up a later keyword.
        rules.prohibitedKeywords
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .forEach { keyword ->
                result = result.replace(keyword, "*".repeat(keyword.length))
            }

        // The default pattern matches 11 digits that start with 1 and then 3–9, with no digit on
        // either side. For example, "13812345678" becomes "138********".
        val pattern = rules.phoneRegular
            ?.takeIf { it.isNotBlank() }
            ?: "(?<!\\d)(1[3-9]\\d{9})(?!\\d)"
        // A pattern of "-1" turns phone masking off
        if (pattern != "-1") {
            // If the pattern does not compile, the phone step is skipped and only keyword masking
            // applies. Each match becomes its group 1, or the whole match if there is no group 1,
            // cut to 3 characters and followed by exactly eight asterisks, whatever the match
            // length.
            runCatching {
                val phoneRegex = Regex(pattern)
                result = phoneRegex.replace(result) { match ->
                    val phone = runCatching { match.groups[1]?.value }.getOrNull() ?: match.value
                    "${phone.take(3)}********"
                }
            }
        }
        return result
    }
}
