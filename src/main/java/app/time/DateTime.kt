package app.time

/**
 * The fasting sheets' instants: klock's DateTime (DateTime.now() is the current UTC instant).
 */
typealias DateTime = com.soywiz.klock.DateTime
