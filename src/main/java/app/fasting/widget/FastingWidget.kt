/*
 * Renders the fasting card by picking one view for each FastingState variant. It relays user
 * actions through three callbacks: the dots button, starting a fast and ending one. Starting a
 * fast passes plan data taken from the state, or null when there is none. The `when` needs no else
 * branch because FastingState is sealed.
 */
package app.fasting.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.food.DotsButton
import app.ui.food.WidgetCard
import com.soywiz.klock.DateTimeTz
import fasting.widget.views.LoadingBlock
import fasting.widget.views.InitializingFasting as NoFastBlock
import fasting.widget.views.PastFastings
import fasting.widget.views.TodayEndedFast
import fasting.widget.views.FeedingNow as feedingNow
import fasting.widget.views.FastingNow as fastingNow
import keto.droid.zenrovel.com.ketodiettracker.R
import fasting.model.FastData
import fasting.model.Fast as FastEntry

/**
 * The relative flags compare against the device's local date again on every recomposition, so
 * their result can change after midnight even when the state has not changed.
 */
@Composable
fun FastingWidget(
    state: FastingState,
    onDotsClicked: () -> Unit,
    onStartClicked: (data: FastData?) -> Unit,
    onEndFastClick: (FastEntry) -> Unit
) {
    WidgetCard(
        label = stringResource(R.string.fasting_widget_title),
        actionContent = { DotsButton(onClick = onDotsClicked) },
        content = {
            when (state) {
                // lastItem: the state's date is the current date
                is FastingState.Fasting -> fastingNow(
                    fast = state.fast,
                    onEndFastClick = onEndFastClick,
                    relative = state.appDate == DateTimeTz.nowLocal().local.date
                )
                is FastingState.Feeding -> {
                    // The feeding duration goes into the hours parameter as is, and the start
                    // button reuses the plan of the fast that just ended.
                    feedingNow(
                        hoursSinceLastFast = state.feedingDuration,
                        lastFastEndedAt = state.lastFastEndedAt,
                        onStartFastClicked = { onStartClicked(state.lastFastData) }
                    )
                }
                // With no earlier fast, start is called with null, so the receiver must choose a
                // plan itself.
                FastingState.NoFast -> NoFastBlock { onStartClicked(null) }
                FastingState.Loading -> LoadingBlock()
                is FastingState.PastFast -> PastFastings(
                    fasts = state.fastings,
                    relative = state.appDate == DateTimeTz.nowLocal().local.date
                )
                is FastingState.TodayEndedFasts -> TodayEndedFast(state.fasts) {
                    // Starting from here reuses the plan of the first fast in the list.
                    onStartClicked(state.latestFastData)
                }
            }
        }
    )
}
