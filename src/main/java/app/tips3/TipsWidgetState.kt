/*
 * Holds the raw tips and an error flag, and maps each raw tip to a TipState for the list. The
 * content kind is picked by flag priority, and only alarm and common content carry read state.
 */
package app.tips3

import app.tipmodel.Tip

data class TipsWidgetState(
    val rawTips: List<Tip> = emptyList(),
    val error: Boolean = false
) {

    /**
     * Computed once per instance and outside the constructor, so equals ignores it; each copy made
     * by the reducer maps again.
     */
    val tips by lazy {
        rawTips.map { tip: Tip ->
            TipState(
                tipId = tip.owner.tipId,
                content = when {
                    // Checked in order: isAlarm wins over the timer and lock flags, so a tip with
                    // isAlarm and isTimerActive both true becomes Alarm.
                    tip.isAlarm -> {
                        Alarm(
                            tipImage = tip.imageUrl,
                            tipCaption = tip.title,
                            wasRead = tip.userData.readTime != null,
                            tipCaptionColor = tip.titleColor,
                            tipColor = tip.backgroundColor,
                            orderNumber = tip.positionNumber
                        )
                    }

                    tip.isTimerActive -> {
                        // Timer and lock content carry time keys and no read state, unlike alarm
                        // and common content.
                        Timer(
                            tipImage = tip.imageUrl,
                            tipCaption = tip.title,
                            tipColor = tip.backgroundColor,
                            tipCaptionColor = tip.titleColor,
                            orderNumber = tip.positionNumber,
                            timeKeys = TipTimeKeys(
                                unblockAfterSpan = tip.publicationFirstHourRating,
                                timerStartTime = tip.userData.timerStartsAt
                            )
                        )
                    }

                    // Reached only when isAlarm and isTimerActive are false; it builds its time
                    // keys the same way Timer does.
                    tip.isNewTipPublished -> {
                        Lock(
                            tipImage = tip.imageUrl,
                            tipCaption = tip.title,
                            tipColor = tip.backgroundColor,
                            tipCaptionColor = tip.titleColor,
                            orderNumber = tip.positionNumber,
                            timeKeys = TipTimeKeys(
                                unblockAfterSpan = tip.publicationFirstHourRating,
                                timerStartTime = tip.userData.timerStartsAt
                            )
                        )
                    }

                    else -> {
                        // Used when no flag is set, such as after PurchasesUpdated clears them on
                        // a tip without isAlarm.
                        Common(
                            tipImage = tip.imageUrl,
                            tipCaption = tip.title,
                            wasRead = tip.userData.readTime != null,
                            tipCaptionColor = tip.titleColor,
                            tipColor = tip.backgroundColor,
                            orderNumber = tip.positionNumber
                        )
                    }
                }
            )
        }
    }

}
