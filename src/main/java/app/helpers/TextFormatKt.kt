/*
 * Formatting and view helpers: shared DecimalFormat instances turn floats into strings, with -1
 * rendered as blank text. EditText extensions and two property delegates read and write those
 * numbers while keeping the cursor in place. The remaining helpers cover exercise calories and
 * pace labels, date comparisons, bottom sheet display and touch hit tests.
 */
package app.helpers

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.EditText
import androidx.core.view.get
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.diet.ActivityDuration
import app.diet.CustomDistanceExercise
import app.diet.Exercise
import app.diet.UnclassifiedExercise
import app.numbers.normalize
import app.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Forces '.' as the decimal separator whatever the device locale; the formats below share these
 * symbols.
 */
private val symbols = DecimalFormatSymbols(Locale.getDefault()).apply { decimalSeparator = '.' }

private val wholeNumberFormat = DecimalFormat("####", symbols)
private val threeDecimalFormat = DecimalFormat("###.###", symbols)
private val twoDecimalFormat = DecimalFormat("####.##", symbols)
private val oneDecimalFormat = DecimalFormat("####.#", symbols)
/**
 * Multiplies by 100: 0.256 gives "25.6%", while wholePercentFormat gives "26%".
 */
private val percentFormat = DecimalFormat("####.##%", symbols)
private val wholePercentFormat = DecimalFormat("###%", symbols)
private val thousandsPercentFormat = DecimalFormat(" #,##0'%'")

/**
 * Keeps at most three integer digits and drops the higher ones, so 1234 gives "234"; fractions are
 * rounded away, so 5.6 gives "6".
 */
private val intFormat3 = DecimalFormat("###", symbols).apply { maximumFractionDigits = 0; maximumIntegerDigits = 3 }
private val intFormat2 = DecimalFormat("##", symbols).apply { maximumFractionDigits = 0; maximumIntegerDigits = 2 }

inline fun EditText.setTextKeepSelection(text: String?) {
    // Read before setText and restored only if it still fits the new text: cursor 5 with new text
    // "12" is dropped, and -1 is ignored.
    val newSel = this.selectionEnd
    this.setText(text)
    if(newSel in 0..(text?.length ?: 0)) this.setSelection(newSel)
}

fun View.setVisibleOrGone(isVisible : Boolean) = apply { this.visibility = if(isVisible) View.VISIBLE else View.GONE }

fun FragmentManager.showBottomSheetOnce(fragmentClass : Class<*>, bundle: Bundle? = null) {
    // The class name doubles as the tag, so a second call while the first sheet is still in the
    // manager does nothing.
    if(this.findFragmentByTag(fragmentClass.name) == null) {
        // Needs a public no-argument constructor; a class that is not a BottomSheetDialogFragment
        // throws ClassCastException here.
        val f = fragmentClass.newInstance() as BottomSheetDialogFragment
        if(bundle != null) f.arguments = bundle
        f.show(this, fragmentClass.name)
    }
}

fun Exercise<*>.toSpannableBuilder() : SpannableStringBuilder {
    return SpannableStringBuilder(this.description)
}

fun Exercise<*>.appendPace(pace: ActivityDuration, resources: Resources) : SpannableStringBuilder {
    val sb = this.toSpannableBuilder()

    // An empty pace returns the bare description; otherwise " - " and the pace label are appended
    // under an exclusive span, so text added later does not take the typeface.
    if(!pace.isEmpty) {
        val paceStr = " - " + pace.formatPace(resources)
        sb.append(paceStr, CustomTypefaceSpan(Typeface.DEFAULT), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return sb
}



/**
 * Both are inclusive: equal instants pass, because "not before" already covers "after".
 */
fun Date.isAfterOrEqual(date: Date) : Boolean = this.after(date) || !this.before(date)
fun Date.isBeforeOrEqual(date: Date): Boolean = this.before(date) || !this.after(date)
fun Calendar.clearTimeOfDay() = apply {
    set(Calendar.MILLISECOND, 1)
    set(Calendar.SECOND, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.HOUR_OF_DAY, 0)
}


/**
 * Custom distance and unclassified exercises use the session's custom calories, all others the
 * cached metric; NaN becomes 0 and negatives are clamped, so -3 gives 0.
 */
fun Exercise<*>.getValueOrZero() : Float = (if (this is CustomDistanceExercise) {
    this.session.customCalories
} else if(this is UnclassifiedExercise) {
    this.session.customCalories
} else {
    this.metricCache
}).value.let { if(it.isNaN()) 0f else it.coerceAtLeast(0f)  }

fun Float.formatShortInt() = intFormat2.formatOrBlank(this)

fun Float.formatThreeDecimals() = threeDecimalFormat.formatOrBlank(this)

fun Float.formatIntegerDigits() = intFormat3.formatOrBlank(this)
fun Int.formatInt() = intFormat3.formatIntOrBlank(this)

fun Float.formatWholePercent() = wholePercentFormat.formatOrBlank(this)

fun Float.formatOneDecimal() = oneDecimalFormat.formatOrBlank(this)

fun Float.formatTwoDecimals() = twoDecimalFormat.formatOrBlank(this)

fun Float.formatPercent() = percentFormat.formatOrBlank(this)

fun ActivityDuration.formatPace(resources: Resources): String = this.formatPaceMinutesSeconds(resources) + ' ' + resources.getString(R.string.pace)

/**
 * -1 marks "no value" and renders as an empty string; other values are formatted, e.g. 2.0 through
 * twoDecimalFormat gives "2", since # digits are optional.
 */
private fun DecimalFormat.formatOrBlank(value: Float) : String = if(value != -1f) this.format(value) else ""
private fun DecimalFormat.formatIntOrBlank(value: Int) : String = if(value != -1) this.format(value) else ""

fun ActivityDuration.formatPaceMinutesSeconds(resources: Resources): String {
    return String.format(resources.getString(R.string.pace_apostrophes), hours, minutes)
}

private val float3Factory = Float3Dec3TrailFactory
private val float4Factory = Float4Dec2TrailFactory

/**
 * Reading parses the field text to a Float, writing formats it with up to three decimals; each
 * provider hands every property its own stateless delegate.
 */
var EditText.textFloat3dec3trail: Float? by float3Factory

var EditText.textFloat4dec2trail: Float? by float4Factory

object Float3Dec3TrailFactory : PropertyDelegateProvider<EditText?, Float3Dec3TrailProperty> {
    override operator fun provideDelegate(thisRef: EditText?, property: KProperty<*>) = Float3Dec3TrailProperty()
}
object Float4Dec2TrailFactory : PropertyDelegateProvider<EditText?, Float4Dec2TrailProperty> {
    override operator fun provideDelegate(thisRef: EditText?, property: KProperty<*>) = Float4Dec2TrailProperty()
}

class Float3Dec3TrailProperty : ReadWriteProperty<EditText, Float?> {
    override operator fun getValue(thisRef: EditText, property: KProperty<*>): Float? {
        return StringUtils.parseFloat(thisRef.text.toString())
    }
    override operator fun setValue(thisRef: EditText, property: KProperty<*>, value: Float?) {
        // Leaves the field untouched when its normalized text already equals the value, so the
        // text being typed is not reformatted; a null value clears the field.
        if(thisRef.text.toString().normalize() != value) {
            thisRef.setTextKeepCursorAtEnd(value?.formatThreeDecimals())
        }
    }
}

class Float4Dec2TrailProperty : ReadWriteProperty<EditText, Float?> {
    override operator fun getValue(thisRef: EditText, property: KProperty<*>): Float? {
        return StringUtils.parseFloat(thisRef.text.toString())
    }
    override operator fun setValue(thisRef: EditText, property: KProperty<*>, value: Float?) {
        // Same rule with at most two decimals, so 3.14159 is written as "3.14".
        if (thisRef.text.toString().normalize() != value) {
            thisRef.setTextKeepCursorAtEnd(value?.formatTwoDecimals())
        }
    }
}


fun EditText.setTextIfChanged(text: String?) {
    // Skipping identical text stops setText from moving the cursor and firing text watchers when
    // nothing changed.
    if(this.text.toString() != text) {
        this.setText(text)
    }
}

fun EditText.setTextDecimalSafe(text: String?){
    val oldText = this.text.toString()
    val selection = this.selectionEnd

    // A field holding only "." becomes "0." and the passed text is ignored for that call.
    this.setTextIfChanged(if (oldText == ".") "0." else { text })

    // Only a cursor that sat at the end of the old text is moved to the end of the new text.
    if (selection == oldText.length) {
        this.setSelection(this.text.length)
    }
}
fun EditText.setTextKeepCursorAtEnd(text: String?){
    val oldText = this.text
    val selection = this.selectionEnd

    this.setText(text)

    if (selection == oldText.length) {
        this.setSelection(this.text.length)
    }
}

fun ViewPager2.getRecyclerView(): RecyclerView {
    // Relies on the pager's first child being its internal RecyclerView; the cast throws
    // otherwise.
    return this[0] as RecyclerView
}

inline fun EditText.withInputFilters(vararg inputFilters: InputFilter) : EditText {
    // Replaces every existing filter, including any set in the layout, instead of adding to them.
    this.filters = inputFilters
    return this
}

fun View.isPointInView(x: Int, y: Int): Boolean {
    // Bounds in the parent's coordinates, shifted by the rounded translation
    val offsetX = (this.translationX + 0.5f).toInt()
    val offsetY = (this.translationY + 0.5f).toInt()
    val left = this.left + offsetX
    val right = this.right + offsetX
    val top = this.top + offsetY
    val bottom = this.bottom + offsetY
    // Both edges are inclusive: left 10, right 110 and offset 5 give 15..115, so x = 115 still
    // hits.
    return x in left..right && y in top..bottom
}
