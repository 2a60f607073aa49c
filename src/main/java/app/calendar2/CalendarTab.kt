package app.calendar2

/** The tab a calendar opens on, the same choice as the days it lets the user pick. */
typealias CalendarTab = SelectionMode
