/*
 * Two fixed constants name the header sections, MESSAGES and INTERACTION.
 */
package com.solnevan.talent.domain.common.messages.ui.component

enum class MessageHeaderSection {
    MESSAGES,
    INTERACTION,
}
