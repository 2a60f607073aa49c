/*
 * Supplies only the calculator loading-stub layout resource to `BackPressFragment`, adding no
 * other behaviour.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.calculator

import keto.droid.lappir.com.ketodiettracker.R
import app.ui.BackPressFragment

class ContentLoadingStubFragment : BackPressFragment() {
    override val layoutRes: Int = R.layout.fragment_calc_loading_stub
}
