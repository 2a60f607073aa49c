/*
 * Draws a month calendar in Compose: a row of month-name tabs above a pager of month grids, with
 * optional Yesterday and Today buttons below. calendarWithTabs keeps two pager states, one for the
 * tabs and one for the grids. It scrolls both to the page held by CalendarState and reports
 * settled pages and day clicks through onEvent. CalendarPages lays each month into a 42-cell grid,
 * using the Calendar extensions at the end to count the blank cells before day 1 and after the
 * last day. CalendarItem and CalendarStub draw the cells, and actionIndication adds selection,
 * ripple and marker drawing to a day cell.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)

package app.calendar2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Calendar
import keto.droid.zenrovel.com.ketodiettracker.R
import app.date.monthIndexOf
import app.date.monthNames
import app.date.monthOf
import app.date.monthOfYear
import app.date.weekdayNames
import app.date.yearOf
import app.design.LocalDesignColors
import androidx.compose.material.ripple as rememberAppRipple
import app.ui.controls.Buttons
import app.ui.controls.TextLabel as AppText
import app.ui.badges.Pager as AppPager
import com.soywiz.klock.Date as DateHelper
import com.soywiz.klock.days
import com.soywiz.klock.minus
import com.soywiz.klock.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * The month calendar under its month tabs: the user pages through months and picks a day; picks,
 * settled pages and the Yesterday/Today buttons (shown with [showToday]) go to [onEvent] as
 * [PagerEvent]s. Days of [goalsWithBurned] whose intake passed a limit carry a marker.
 */
@Composable
fun calendarWithTabs(
    state: CalendarState,
    goalsWithBurned: Map<Int, NutrientsState>,
    onEvent: (PagerEvent) -> Unit,
    contentColor: Color = Color.White,
    backgroundColor: Color = LocalDesignColors.current.let { colors ->
        if (isSystemInDarkTheme()) colors.appColorBg else colors.appColorAccent
    },
    transitionState: MutableTransitionState<Boolean> = remember { MutableTransitionState(false) },
    showToday: Boolean = false,
    showMarkers: Boolean = true,
    fadeFuture: Boolean = false,
    collapseOnReselect: Boolean = false,
    defaultTab: CalendarTab = CalendarTab.ALL
) {
    // The tab row and the pages share this one transition state, so hiding it hides both. With the
    // default state, which starts at false and targets false, neither appears until a caller sets
    // targetState to true.
    val visibleState = transitionState
    // Maps each month index from monthIndexOf to the day numbers of the keys whose value reports
    // hasNutrients. CalendarPages looks up items[monthIndex] to decide whether a day gets a
    // marker. Keys whose value lacks nutrients never get a marker.
    val items = goalsWithBurned.filterValues { it.hasNutrients }.keys.groupBy(::monthIndexOf) { DateHelper(it).day }
    // Both pager states start on state.page and use the same page count, so a page number means
    // the same month in the tabs and in the grids.
    val tabsPagerState = rememberPagerState(state.page) { state.pageCount }
    val pagesPagerState = rememberPagerState(state.page) { state.pageCount }
    val coroutineScope = rememberCoroutineScope()

    // Brings both pagers to the page held by the state
    LaunchedEffect(state.page) {
        // The tabs are scrolled first and the grids second, one after the other inside the same
        // effect. A new state.page cancels this effect and restarts it from the new page.
        tabsPagerState.animateScrollToPage(state.page)
        pagesPagerState.animateScrollToPage(state.page)
    }

    // Reports the page the pagers settle on
    LaunchedEffect(pagesPagerState, tabsPagerState) {
        // combine emits the latest page and the latest scrolling flag whenever either one changes.
        // Each value is merged from both pagers, so it reflects whichever pager changed last.
        // conflate lets the collector skip stale pairs while it is busy, and only pairs whose flag
        // is false are reported.
        combine(
            merge(
                snapshotFlow { pagesPagerState.currentPage },
                snapshotFlow { tabsPagerState.currentPage }
            ).distinctUntilChanged(),
            merge(
                snapshotFlow { pagesPagerState.isScrollInProgress },
                snapshotFlow { tabsPagerState.isScrollInProgress }
            ).distinctUntilChanged()
        ) { page, scrolling -> page to scrolling }
            .conflate()
            .collect { (page, scrolling) ->
                if (!scrolling) {
                    // Reports the month of the new page; the state coming back drives the effect
                    // above and moves the other pager.
                    PageFlowCollector(state, onEvent).emit(page)
                }
            }
    }

    // Holds the tabs and the collapsible pages; the background stays behind both while the pages
    // are collapsed.
    Column(
        modifier = Modifier.background(AppTheme.colors.appColorBg),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CalendarTabs(
            monthOffset = monthOfYear(state.firstMonth),
            pageCount = state.pageCount,
            selectedPage = state.selectedPage,
            initialPage = state.page,
            contentColor = contentColor,
            backgroundColor = backgroundColor,
            pagerState = tabsPagerState,
            onTabClick = { page, isSelected ->
                if (!isSelected) {
                    // A tap on a tab that is not centred scrolls only the tab pager; the grids
                    // follow once the settled page is reported and state.page changes.
                    coroutineScope.launch { tabsPagerState.animateScrollToPage(page) }
                }
                if (isSelected && !tabsPagerState.isScrollInProgress && collapseOnReselect) {
                    // Tapping the centred tab again collapses the calendar, but only when
                    // collapseOnReselect is set and the tab pager is not moving. Otherwise a tap
                    // that lands mid-scroll would collapse it.
                    visibleState.targetState = false
                }
            },
            visibleState = visibleState
        )
        // Expands and shrinks vertically, so the space the grids take opens and closes along with
        // the fade.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // Stacks the month grid above the optional button row inside the collapsible area.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // onDayClick is a SelectionItemHandler built from onEvent and defaultTab, so day
                // picks and the buttons below report with the same selection mode.
                CalendarPages(
                    selectedDay = state.selectedDay,
                    firstMonth = state.firstMonth,
                    pageCount = state.pageCount,
                    selectedPage = state.selectedPage,
                    items = items,
                    initialPage = state.page,
                    pagerState = pagesPagerState,
                    showMarkers = showMarkers,
                    fadeFuture = fadeFuture,
                    onDayClick = SelectionItemHandler(onEvent, defaultTab)
                )
                // The Yesterday and Today buttons each take weight 1f, so they split the row width
                // equally.
                if (showToday) Row(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Yesterday is computed by subtracting one day from state.todaySystem, so
                    // month and year boundaries follow the date arithmetic of that library. The
                    // result is sent in its encoded form.
                    Buttons.outlineButton(
                        Modifier.weight(1f),
                        stringResource(R.string.yesterday),
                        color = LocalDesignColors.current.appColorAccent,
                        callback = { onEvent(PagerEvent.ItemSelectEvent((DateHelper(state.todaySystem) - 1.days).encoded, selectionMode = defaultTab)) }
                    )
                    // Today sends state.todaySystem unchanged.
                    Buttons.outlineButton(
                        Modifier.weight(1f),
                        stringResource(R.string.today),
                        color = LocalDesignColors.current.appColorAccent,
                        callback = { onEvent(PagerEvent.ItemSelectEvent(state.todaySystem, selectionMode = defaultTab)) }
                    )
                }
            }
        }
    }
}

/**
 * Draws the month-name tabs between a left and a right arrow. Each arrow moves the tab pager one
 * page, and it stops at the first and the last page.
 */
@Composable
fun CalendarTabs(
    monthOffset: Int,
    pageCount: Int,
    selectedPage: Int,
    initialPage: Int,
    contentColor: Color = Color.White,
    backgroundColor: Color = LocalDesignColors.current.appColorAccent,
    pagerState: PagerState = rememberPagerState(initialPage) { pageCount },
    onTabClick: ((Int, Boolean) -> Unit)? = null,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    visibleState: MutableTransitionState<Boolean> = remember { MutableTransitionState(false) }
) {
    // The titles are indexed modulo their count, so page numbers past the end of one year wrap to
    // the start of the list.
    val titles = monthNames()
    // Fixed height of the tab strip, given to the BoxWithConstraints that holds the pager.
    val tabHeight = 56.dp
    // Fades in and out with its own spring, while the children below add their own slide and
    // expand motions through animateEnterExit.
    AnimatedVisibility(
        visibleState = visibleState,
        modifier = Modifier.background(backgroundColor),
        enter = fadeIn(spring(1.5f, 200.0f)),
        exit = fadeOut(spring(1.5f, 200.0f))
    ) {
        // Left arrow, a tab pager that takes the remaining width through weight(1f), then the
        // right arrow.
        Row(
            modifier = Modifier.background(backgroundColor),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Slides in from and out to the left by its full width.
            IconButton(
                Modifier.animateEnterExit(
                    enter = slideInHorizontally { -it },
                    exit = slideOutHorizontally { -it }
                ),
                R.drawable.ic_on_primary_arrow_left,
                contentColor
            ) {
                // Stays on page 0 when already there; it does not wrap to the last page.
                coroutineScope.launch {
                    if (pagerState.currentPage > 0) {
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
                }
            }
            // The tab pager is squeezed toward the centre on exit, while the arrows slide out to
            // the sides.
            BoxWithConstraints(
                Modifier
                    .height(tabHeight)
                    .animateEnterExit(
                        enter = expandHorizontally(expandFrom = Alignment.CenterHorizontally),
                        exit = shrinkHorizontally(shrinkTowards = Alignment.CenterHorizontally)
                    )
                    .weight(1f)
            ) {
                // The isSelected flag passed to onTabClick compares the tapped page with the
                // pager's currentPage, not with selectedPage. Example: with monthOffset 10 and 12
                // titles, page 3 shows titles[1].
                AppPager(state = pagerState, pageCount = pageCount) { page, _ ->
                    AppText(
                        Modifier
                            .fillMaxHeight()
                            .wrapContentSize()
                            .clickable { onTabClick?.invoke(page, page == pagerState.currentPage) },
                        titles[(monthOffset + page) % titles.size],
                        if (page == selectedPage) contentColor else contentColor.copy(alpha = 0.6f),
                        TextAlign.Center,
                        maxLines = 1
                    )
                }
            }
            // The right arrow mirrors the left one: it slides in from and out to the right.
            IconButton(
                Modifier.animateEnterExit(
                    enter = slideInHorizontally { it },
                    exit = slideOutHorizontally { it }
                ),
                R.drawable.ic_on_primary_arrow_right,
                contentColor
            ) {
                // Stops at pageCount - 1, so an empty or one-page pager never scrolls.
                coroutineScope.launch {
                    if (pagerState.currentPage < pageCount - 1) {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }
            }
        }
    }
}

/**
 * Draws one grid per page. Page p shows month index firstMonth + p. The page equal to selectedPage
 * highlights selectedDay, and days listed in items carry a marker when showMarkers is set.
 */
@Composable
fun CalendarPages(
    selectedDay: Int,
    firstMonth: Int,
    pageCount: Int,
    selectedPage: Int,
    items: Map<Int, List<Int>>,
    initialPage: Int,
    pagerState: PagerState = rememberPagerState(initialPage) { pageCount },
    showMarkers: Boolean = true,
    fadeFuture: Boolean = true,
    onDayClick: ((DateHelper) -> Unit)? = null
) {
    // A single header row of weekday names is placed above the weeks on every page.
    val weekdays = weekdayNames()
    AppPager(state = pagerState, pageCount = pageCount) { page, _ ->
        val monthIndex = firstMonth + page
        // Calendar.getInstance() returns a fresh instance, so withFirstOfMonth can change it
        // without touching any shared calendar. The time of day stays at the current time.
        val calendar = Calendar.getInstance().withFirstOfMonth(monthIndex)
        // Example: a month whose day 1 is a Wednesday gets 3 leading blanks in a Sunday-first week
        // and 2 in a Monday-first week.
        val offset = calendar.firstDayOffset()
        // 5 is Calendar.DAY_OF_MONTH, so this is the month's length, for example 29 for February
        // of a leap year.
        val daysInMonth = calendar.getActualMaximum(5)
        // Read again for each page, so today's highlighting follows the device clock at
        // recomposition.
        val today = Calendar.getInstance()
        // Fields 1 and 2 are Calendar.YEAR and Calendar.MONTH. Both have to match, so the same
        // month in another year does not count.
        val isCurrentMonth = today.get(1) == calendar.get(1) && today.get(2) == calendar.get(2)
        // The current day of the month, compared with each cell to find today and the future days.
        val todayDay = today.get(5)
        Column {
            Row {
                weekdays.forEach { name ->
                    AppText(Modifier.weight(1f), name, textAlign = TextAlign.Center, maxLines = 1)
                }
            }
            // Empty cells (0) fill the weeks before the first and after the last day
            val cells = List(offset) { 0 } + (1..daysInMonth) + List(calendar.trailingDays()) { 0 }
            // The cell list always holds 42 entries (offset + days + trailing), so every page has
            // six week rows of seven cells. Example: 3 blanks + 31 days + 8 trailing = 42.
            cells.chunked(7).forEach { week ->
                Row {
                    week.forEach { day ->
                        if (day == 0) {
                            // Zero marks a blank cell, which takes the same share of the row as a
                            // day.
                            CalendarStub(Modifier.weight(1f))
                        } else {
                            // isToday also turns on the outline through isOutlined below.
                            val isToday = isCurrentMonth && day == todayDay
                            // In a later month, day 1 at the current time is after now, so every
                            // day there counts as future. In the current month, only the days
                            // after today count. In earlier months, none do.
                            val isFuture = calendar.after(today) || (isCurrentMonth && day > todayDay)
                            // isDisabled is always false here, so future days with entries show no
                            // marker in this grid.
                            CalendarItem(
                                modifier = Modifier.weight(1f),
                                day = day,
                                isSelected = page == selectedPage && day == selectedDay,
                                isFuture = isFuture,
                                isDisabled = false,
                                isToday = isToday,
                                isOutlined = isToday,
                                hasEntries = showMarkers && items[monthIndex]?.contains(day) == true,
                                fadeFuture = fadeFuture,
                                onClick = { onDayClick?.invoke(DateHelper(yearOf(monthIndex), monthOf(monthIndex), day)) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Uses the same 5dp default padding and square aspect as CalendarItem, so blank cells line up with
 * day cells in a row.
 */
@Composable
internal fun CalendarStub(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(5.dp)
) {
    // The square box keeps the row height the same as in weeks full of days.
    Box(
        modifier = modifier
            .padding(paddingValues)
            .aspectRatio(1f)
    ) {
        // A text of the same style centred in the box, as the day number is placed in
        // CalendarItem.
        AppText(
            Modifier.wrapContentSize().align(Alignment.Center),
            "",
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}

/** A day cell of the month grid: [isStart] and [isEnd] are the picked days, [isMarked] a day past its limits. */
@Composable
internal fun invokeCalendarItem(
    padding: Dp, dayNumber: Int, isStart: Boolean, isEmpty: Boolean, isDisabled: Boolean, isMarked: Boolean,
    isEnd: Boolean, showToday: Boolean, showSelected: Boolean, onClick: () -> Unit
) = CalendarItem(
    itemPadding = padding, day = dayNumber, isSelected = showSelected && (isStart || isEnd), isFuture = false,
    isDisabled = isDisabled, isToday = false, isOutlined = showToday && isStart, hasEntries = !isEmpty && isMarked,
    fadeFuture = false, onClick = onClick
)

/** An empty cell of the month grid. */
@Composable
internal fun invokeCalendarStub(contentPadding: PaddingValues) = CalendarStub(paddingValues = contentPadding)

/**
 * The marker is shown only when the day has entries and is not in the future, unless it is
 * disabled. Today uses appColorRed as its marker colour and every other day uses appColorMain. A
 * 2dp outline is drawn when isOutlined is set.
 */
@Composable
internal fun CalendarItem(
    modifier: Modifier = Modifier,
    selectedColor: Color = LocalDesignColors.current.appColorAccent,
    itemPadding: Dp = 5.dp,
    day: Int,
    isSelected: Boolean,
    isFuture: Boolean,
    isDisabled: Boolean,
    isToday: Boolean,
    isOutlined: Boolean,
    hasEntries: Boolean,
    fadeFuture: Boolean,
    onClick: () -> Unit
) {
    // Read once and used for both the marker colour and the text colour.
    val colors = LocalDesignColors.current
    val markerColor = if (isToday) colors.appColorRed else colors.appColorMain
    // Modifier order matters: padding comes first and the square clip comes last. So the touch and
    // indication area sits inside the padding, and the clip rounds only the number's box.
    Box(
        modifier = modifier
            .padding(itemPadding)
            .actionIndication(
                5.dp,
                3.dp,
                0.dp,
                isSelected,
                selectedColor,
                markerColor,
                !isDisabled,
                (!isFuture || isDisabled) && hasEntries,
                if (isOutlined) 2.dp else 0.dp,
                onClick
            )
            .aspectRatio(1f)
            .clip(CircleShape)
    ) {
        // Selected days draw their number in selectedColor instead of the normal text colour.
        val textColor = if (!isSelected) colors.appColorText else selectedColor
        // Future days are drawn at 30% alpha only when fadeFuture is set and the day is not
        // selected.
        AppText(
            Modifier.wrapContentSize().align(Alignment.Center),
            day.toString(),
            if (isFuture && fadeFuture && !isSelected) textColor.copy(alpha = 0.3f) else textColor,
            TextAlign.Center,
            maxLines = 1
        )
    }
}

/**
 * Draws a 20dp icon with 10dp padding, which gives a 40dp clickable box with a ripple and the
 * Button role. The icon has no content description.
 */
@Composable
private fun IconButton(
    modifier: Modifier = Modifier,
    painterResId: Int,
    tint: Color = LocalDesignColors.current.appColorText,
    onClick: () -> Unit
) {
    // The drawable is tinted with tint, so one resource can serve any content colour.
    val painter = painterResource(painterResId)
    // Remembered so the same interaction source survives recomposition and the ripple state is
    // kept.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's modifier comes first, so its animateEnterExit also moves the clickable area.
    val iconModifier = modifier.clickable(
        interactionSource = interactionSource,
        indication = rememberAppRipple(),
        role = Role.Button,
        onClick = onClick
    )
    // The box wraps the padded image, so its click area is the image plus padding.
    Box(modifier = iconModifier) {
        // ColorFilter.tint replaces the drawable's colours with tint.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.padding(10.dp).size(20.dp),
            colorFilter = ColorFilter.tint(tint)
        )
    }
}

/**
 * Built with composed so each element remembers its own interaction source and ripple. It combines
 * selectable with a DrawIndication that receives every visual parameter unchanged. The ripple
 * radius is (bigRad + smallRad) * 2; CalendarItem passes 5dp and 3dp, which gives 16dp.
 */
fun Modifier.actionIndication(
    bigRad: Dp,
    smallRad: Dp,
    startDp: Dp,
    selected: Boolean,
    bulletDiameter: Color,
    bulletPaddingDp: Color,
    active: Boolean,
    highlighted: Boolean,
    strokeWidth: Dp,
    onClick: () -> Unit
): Modifier = composed {
    // One interaction source per composed element, shared by selectable and its ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple radius scales with both radii, so larger indications get a wider ripple.
    val indication = rememberAppRipple(radius = (bigRad + smallRad) * 2)
    // selectable reports the selected state to accessibility along with the click.
    selectable(
        selected = selected,
        interactionSource = interactionSource,
        indication = indication,
        onClick = onClick
    ).then(
        DrawIndication(
            bigRad, smallRad, startDp, selected, bulletDiameter, bulletPaddingDp, active, highlighted, strokeWidth
        )
    )
}

/**
 * The filled circle and the stroked circle share one radius: half the smaller side, minus half of
 * outlineWidth (converted as dp), minus inset. Example at density 1: a 40px cell with outlineWidth
 * 4 and inset 0 gives 20 - 2 - 0 = 18px. The stroke is skipped when strokeWidth is 0.
 */
private fun DrawScope.drawIndication(
    color: Color,
    fill: Boolean,
    strokeWidth: Float,
    outlineWidth: Float,
    inset: Dp
) {
    scale(1.0f, 1.0f) {
        // The fill is drawn first, so the stroke sits on top of it when both are drawn.
        if (fill) {
            drawCircle(
                SolidColor(color),
                size.minDimension / 2.0f - (outlineWidth / 2.0f).dp.toPx() - inset.toPx(),
                style = Fill
            )
        }
        // A zero strokeWidth skips the outline entirely.
        if (strokeWidth != 0.0f) {
            drawCircle(
                SolidColor(color),
                size.minDimension / 2.0f - (outlineWidth / 2.0f).dp.toPx() - inset.toPx(),
                style = Stroke(strokeWidth)
            )
        }
    }
}

/**
 * Field 5 is Calendar.DAY_OF_MONTH, so this returns the real length of the month the calendar is
 * set to.
 */
internal fun Calendar.daysInMonth(): Int = getActualMaximum(5)

// Cells left after the last day in a six-week grid
fun Calendar.trailingDays(): Int = (42 - (firstDayOffset() + daysInMonth())).takeIf { it > 0 } ?: 0

// Cells before the first day in the first week row
internal fun Calendar.firstDayOffset(): Int {
    // Field 7 is DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday). In a Sunday-first week
    // the offset is get - 1, so Wednesday (4) gives 3. In a Monday-first week it is get - 2, so
    // Wednesday gives 2, Monday gives 0 and Sunday wraps to 6.
    val get = get(7)
    val startsOnMonday = startsOnMonday()
    if (get != 1) {
        if (get == 2) {
            if (startsOnMonday) {
                return 0
            }
            return 1
        }
        if (startsOnMonday) {
            return get - 2
        }
        return get - 1
    } else if (startsOnMonday) {
        // A Sunday at the start of a Monday-first week comes last, after six blank cells.
        return 6
    } else {
        return 0
    }
}

/**
 * 2 is Calendar.MONDAY; any other first day, including locales that start on Saturday, is treated
 * like a Sunday-first week.
 */
private fun Calendar.startsOnMonday(): Boolean = firstDayOfWeek == 2

/** Day 1 of [yearMonth], as [withFirstOfMonth] sets it. */
internal fun Calendar.setToFirstOfMonth(yearMonth: YearMonth): Calendar =
    withFirstOfMonth(yearMonth.yearInt * 12 + yearMonth.month.index0)

/**
 * Changes the receiver and returns that same instance. Year, month and day 1 are set in that order
 * from a month index, which setToFirstOfMonth builds as year * 12 + zero-based month. Example:
 * year 10 with index0 2 gives index 122.
 */
private fun Calendar.withFirstOfMonth(monthIndex: Int): Calendar {
    set(1, yearOf(monthIndex))
    set(2, monthOf(monthIndex).index0)
    set(5, 1)
    // Returning the receiver allows chained calls, as CalendarPages does on a fresh instance.
    return this
}
