/*
 * Resolves the display label for each WeightMetric from Android string resources: weight_kg for
 * MassUnit, lbs for PoundMetric and st for BodyMetricType. WeightFormatter owns one instance and
 * uses it for its unitLabel extension.
 */
package weight

import android.content.res.Resources
import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightMetric
import keto.droid.zenrovel.com.ketodiettracker.R

class ResourceUnitLabels(private val  resources: Resources) {

    fun getLabel(
        weightMetric: WeightMetric
    ): String = when (weightMetric) {
        MassUnit -> resources.getString(R.string.weight_kg)
        PoundMetric -> resources.getString(R.string.lbs)
        BodyMetricType -> resources.getString(R.string.st)
    }
}
