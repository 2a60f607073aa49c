/*
 * Per-tip user state keyed by parentTipId: like flag, last read page index, and read, persist and
 * timer-start times.
 */
package app.entity

import app.model2.DateTimeValue

data class TipUserDataEntity(
  val parentTipId: Long,

  @get:JvmName("getIsLiked")
  val isLiked: Boolean?,

  val lastReadPageIndex: Int,

  val readTime: DateTimeValue?,

  val persistedAt: DateTimeValue,

  val timerStartedAt: DateTimeValue?
) {

  /**
   * Each nested class pairs parentTipId with one field of the outer record; JvmName keeps the Java
   * getter as getIsLiked.
   */
  data class TipMark(
    val parentTipId: Long,
    @get:JvmName("getIsLiked")
    val isLiked: Boolean?
  ) {
  }

  data class TipReadTime(
    val parentTipId: Long,
    val readTime: DateTimeValue
  )

  data class ReadIndex(
    val parentTipId: Long,
    val lastReadPageIndex: Int
  )

  data class TimerStart(
    val parentTipId: Long,
    val timerStartedAt: DateTimeValue
  )

  companion object
}
