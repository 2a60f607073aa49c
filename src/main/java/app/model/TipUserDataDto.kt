/*
 * Per-tip user state; only tipId and persistedAt lack defaults, and lastReadPageIndex starts at
 * -1.
 */
package app.model

import com.soywiz.klock.DateTime

internal data class TipUserDataDto(
    private val tipId: Long,
    val isLiked: Boolean? = null,
    val lastReadPageIndex: Int = -1,
    val readTime: DateTime? = null,
    val persistedAt: DateTime,
    val timerStartsAt: DateTime? = null
)
