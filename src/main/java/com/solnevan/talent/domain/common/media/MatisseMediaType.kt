/*
 * Chooses the picker's media filter and which read permissions are requested.
 */
package com.solnevan.talent.domain.common.media

enum class MatisseMediaType { Image, Video, Mixed }
