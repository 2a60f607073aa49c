package app.fasting.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.food.DotsButton
import app.ui.food.WidgetCard
import fasting.widget.views.LoadingBlock
import fasting.widget.views.NoFastBlock
import fasting.widget.views.PastFastings
import fasting.widget.views.TodayEndedFast
import fasting.widget.views.feedingNow
import fasting.widget.views.fastingNow
import keto.droid.zenrovel.com.ketodiettracker.R
import qb.FastData
import qb.FastEntry
import r3.f_2

@Composable
fun FastingWidget(
    state: FastingState,
    onDotsClicked: () -> Unit,
    onStartClicked: (data: FastData?) -> Unit,
    onEndFastClick: (FastEntry) -> Unit
) {
    WidgetCard(
        title = stringResource(R.string.fasting_widget_title),
        actions = { DotsButton(onClick = onDotsClicked) },
        content = {
            when (state) {
                // lastItem: the state's date is the current date
                is FastingState.Fasting -> fastingNow(
                    fast = state.fast,
                    onEndFastClick = onEndFastClick,
                    lastItem = state.appDate == f_2.q().e().v()
                )
                is FastingState.Feeding -> {
                    // Restarting from the feeding window passes the last fast's data back, so the
                    // new fast starts from the settings of the one that just ended.
                    feedingNow(
                        dur = state.feedingDuration,
                        lastFastEndedAt = state.lastFastEndedAt,
                        onRestartClick = { onStartClicked(state.lastFastData) }
                    )
                }
                // With no earlier fast there is no data to reuse, so the start callback gets null.
                FastingState.NoFast -> NoFastBlock { onStartClicked(null) }
                FastingState.Loading -> LoadingBlock()
                is FastingState.PastFast -> PastFastings(
                    fastings = state.fastings,
                    lastItem = state.appDate == f_2.q().e().v()
                )
                is FastingState.TodayEndedFasts -> TodayEndedFast(state.fasts) {
                    // Starts again from the data of the first fast in the list, the same entry
                    // TodayEndedFasts exposes as latestFastData.
                    onStartClicked(state.latestFastData)
                }
            }
        }
    )
}
