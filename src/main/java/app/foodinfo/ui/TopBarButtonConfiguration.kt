/*
 * Flags for which top bar buttons show; only favourite defaults on.
 */
package app.foodinfo.ui

data class TopBarButtonConfiguration(
    val delete: Boolean = false,
    val copy: Boolean = false,
    val share: Boolean = false,
    val favourite: Boolean = true,
)
