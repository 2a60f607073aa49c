/*
 * Bottom sheet base whose only change is the BottomMenuDialog theme.
 */
package ui.base

import keto.droid.lappir.com.ketodiettracker.R

abstract class BaseBottomMenuDialog : BaseBottomSheetDialogFragment() {

    override val themeResId: Int
        get() = R.style.BottomMenuDialog
}
