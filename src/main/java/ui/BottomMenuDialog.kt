/*
 * Bottom-sheet base that swaps in the BottomMenuDialog theme through getThemeRes.
 */
package ui

import keto.droid.lappir.com.ketodiettracker.R

abstract class BottomMenuDialog<VM : BaseViewModel> : BaseBottomSheetDialog<VM>() {

    override fun getThemeRes() = R.style.BottomMenuDialog
}
