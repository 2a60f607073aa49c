package app.model.date

import com.soywiz.klock.DateTime

/** A point in time on the day it names, as the water DTOs carry it (klock [DateTime]). */
typealias Day = DateTime
