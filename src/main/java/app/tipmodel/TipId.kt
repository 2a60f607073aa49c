package app.tipmodel

/**
 * The server id of a tip, kept apart from other Long ids so a page id cannot be passed for it.
 */
@JvmInline
value class TipId(val value: Long)
