/*
 * Two causes only: UNKNOWN at ordinal 0 and NO_CONNECTION at 1.
 */
package app.activity

/**
 * Why a network call failed, as the search screens tell it to the user.
 */
enum class ConnectionError {
    UNKNOWN,
    NO_CONNECTION,
}
