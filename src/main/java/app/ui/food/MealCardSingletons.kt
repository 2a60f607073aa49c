/*
 * Holds composable lambdas for meal cards. columnContent stacks four sample MealCards in a column
 * that scrolls vertically, and three of them put one of the RowScope lambdas below into their
 * rowSlot. Every checkbox and button here has an empty callback, so each state shown stays fixed.
 */
package app.ui.food

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.controls.Buttons.imageButton
import keto.droid.zenrovel.com.ketodiettracker.R

/** Shared composable lambdas used by meal cards. */
object MealCardSingletons {
    /**
     * The slot lambdas are declared lower down, but they are only read when this lambda runs, and
     * by then the object has finished initializing.
     */
    val columnContent: @Composable () -> Unit = {
        Column(Modifier.verticalScroll(rememberScrollState(), enabled = true)) {
            MealCard(
                mealName = "Tomato soup",
                info = "+10.9g Net carbs (+25%) / 1 serving",
                showIcon = true,
                rowSlot =
                    switchRowSlot
            )
            MealCard(
                mealName = "Smol pizza",
                subtitle = "Fat Cat Smokey",
                info = "over 9k Net carbs (+55%) / 1 serving"
            )
            // The first positional argument is given as null and the rest are named.
            MealCard(null, mealName = "Smol cat boi", subtitle = "Cat", info = "very cute, very smol ^=_=^",
                    rowSlot = checkedRowSlot
            )
            MealCard(null, mealName = "Smol cat boi", subtitle = "Cat", info = "UwU",
                rowSlot = moreIconSlot)
        }
    }
    /**
     * These two slots draw nothing.
     */
    val boxSlot: @Composable (BoxScope.() -> Unit) = { }
    val rowSlot: @Composable (RowScope.() -> Unit) = { }
    /**
     * Favorite is off and circle is on; checkedRowSlot shows the reverse.
     */
    val switchRowSlot: @Composable RowScope.() -> Unit = {
        FavoriteCheckbox(checked = false, callback = {})
        CircleCheckbox(checked = true, callback = {})
    }

    val checkedRowSlot: @Composable RowScope.() -> Unit = {
        FavoriteCheckbox(checked = true, callback = {})
        CircleCheckbox(checked = false, callback = {})
    }

    /**
     * A three-dots image button whose click does nothing.
     */
    val moreIconSlot: @Composable RowScope.() -> Unit = {
        imageButton(
            image = painterResource(id = R.drawable.ic_3dots),
            onClick = {})
    }
}
