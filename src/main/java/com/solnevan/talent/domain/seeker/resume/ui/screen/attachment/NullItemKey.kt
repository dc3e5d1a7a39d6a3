/*
 * A function object that ignores its argument and always returns null.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

private object NullItemKey : (Any?) -> Any? by { null }
