package app.tips3

import app.tipmodel.Tip

/**
 * Defaults give the initial empty, error-free state. copy() builds a new instance, so tips is
 * recomputed for every reduced state.
 */
data class TipsWidgetState(
    val rawTips: List<Tip> = emptyList(),
    val error: Boolean = false
) {

    /**
     * Computed once per instance on first read. Because this is a body property, it is not part of
     * equals() or copy().
     */
    val tips by lazy {
        rawTips.map { tip: Tip ->
            TipState(
                id = tip.id,
                content = when {
                    // Flags are checked in order alarm, timer, lock, so a tip with several flags
                    // set takes the first match. For example, isAlarm together with isLock yields
                    // Alarm.
                    tip.isAlarm -> {
                        TipContent.Alarm(
                            photo = tip.photo,
                            text = tip.text,
                            time = tip.time,
                            timeLabel = tip.timeLabel,
                            color = tip.color,
                            position = tip.position
                        )
                    }

                    tip.isTimer -> {
                        // Timer and lock content carry time keys and no color, unlike alarm and
                        // common content.
                        TipContent.Timer(
                            photo = tip.photo,
                            text = tip.text,
                            time = tip.time,
                            timeLabel = tip.timeLabel,
                            position = tip.position,
                            timeKeys = TipTimeKeys(
                                change = tip.tipTimers.changeTime,
                                start = tip.startTime
                            )
                        )
                    }

                    tip.isLock -> {
                        TipContent.Lock(
                            photo = tip.photo,
                            text = tip.text,
                            time = tip.time,
                            timeLabel = tip.timeLabel,
                            position = tip.position,
                            timeKeys = TipTimeKeys(
                                change = tip.tipTimers.changeTime,
                                start = tip.startTime
                            )
                        )
                    }

                    else -> {
                        // Any tip with none of the three flags falls back to Common.
                        TipContent.Common(
                            photo = tip.photo,
                            text = tip.text,
                            time = tip.time,
                            timeLabel = tip.timeLabel,
                            color = tip.color,
                            position = tip.position
                        )
                    }
                }
            )
        }
    }

}
