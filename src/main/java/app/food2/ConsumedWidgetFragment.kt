package app.food2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * The food diary card on home (FoodTab): the selected day's meals with their logged foods.
 */
class ConsumedWidgetFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = ConsumedWidgetFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_food_widget, container, false)
}
