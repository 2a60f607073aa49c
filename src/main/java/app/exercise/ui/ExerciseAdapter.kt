/*
 * Shows exercises in a RecyclerView list, choosing a row layout and holder class by the exercise's
 * subtype. The adapter also acts as the SessionController passed to every holder, together with a
 * typed item lookup. Through it, holders read the selected row, the checked set and the label
 * provider, and report taps. Selection and checked state are both keyed by an (endMillis,
 * startMillis) pair. Holder events are forwarded to the optional ExerciseListener.
 */
package app.exercise.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.diet.CustomDistanceExercise
import app.diet.UnclassifiedExercise
import app.diet.Exercise
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.WattsExercise
import app.helpers.AnalyticsTracker
import app.metrics.ExerciseType
import app.tracker.MetricLabelProvider
import keto.droid.zenrovel.com.ketodiettracker.R

class ExerciseAdapter(
    context: Context,
    private val mode: Int
) :
    ListAdapter<Exercise<*>, BaseViewHolder>(
        object : DiffUtil.ItemCallback<Exercise<*>>() {
            /**
             * The diff treats rows with the same startMillis as one item, while selection and
             * checked lookups key on the full (endMillis, startMillis) pair.
             */
            override fun areItemsTheSame(oldItem: Exercise<*>, newItem: Exercise<*>) =
                oldItem.startMillis == newItem.startMillis

            /**
             * Uses Exercise equality, so any field change makes DiffUtil rebind that row.
             */
            override fun areContentsTheSame(oldItem: Exercise<*>, newItem: Exercise<*>) = oldItem == newItem
        }
    ),
    SessionController {

    companion object {
        private const val ID_BASE = 100
        private const val ID_OFFSET = ID_BASE + 1
        const val SPAN_COUNT = 8

        fun getIdBase() = ID_BASE
    }

    interface ExerciseListener {
        fun onExerciseOpened(exercise: Exercise<*>)

        fun onExerciseChecked(exercise: Exercise<*>)

        fun onExerciseDeleted(exercise: Exercise<*>)
    }

    /**
     * Listeners
     *
     *
     */

    private var listener: ExerciseListener? = null

    // Every callback uses a safe call, so holder events are dropped while no listener is set.
    fun setListener(newListener: ExerciseListener?) {
        listener = newListener
    }

    /**
     * State
     *
     */

    private var checkedExercises: Map<Pair<Long, Long>, Any> = emptyMap()

    // Built once from the constructor context's resources and handed to holders through getState.
    private val labels = MetricLabelProvider(context.resources)

    private fun getExerciseAt(i: Int) = getItem(i) as Exercise<*>

    // Null for position -1 or for an item of another type
    private inline fun <reified T : Exercise<*>> getAdapterItem(i: Int): T? =
        if (i == -1) null else getItem(i) as? T

    private fun getPairId(i: Int) = getPairId(getExerciseAt(i))

    // The key puts end first: an exercise running from 1000 to 5000 yields (5000, 1000), and
    // callers of toggleSelection and setSelected must use that order.
    private fun getPairId(ex: Exercise<*>) = ex.endMillis to ex.startMillis

    fun setSelected(p: Pair<Long, Long>?) {
        selected = p
    }

    fun submitExercises(
        exercises: List<Exercise<*>>,
        checkedExercises: Map<Pair<Long, Long>, Any>,
        cancelPlayers: Boolean = false
    ) {
        // Clears the selection before the new list is diffed, so rebound rows see nothing
        // selected.
        if (cancelPlayers) setSelected(null)
        // Assigned before submitList so that rows bound from the new list read the new checked map
        // through containsItem.
        this.checkedExercises = checkedExercises
        submitList(exercises)
    }

    // Tapping a new pair moves the selection and rebinds both the previous and the new row. For
    // example, with (20, 10) selected, toggling (40, 30) selects it and refreshes the row of (20,
    // 10). Toggling the already selected pair clears the selection and rebinds only that row.
    fun toggleSelection(p: Pair<Long, Long>) {
        val index = currentList.indexOfFirst { getPairId(it) == p }
        if (getSession() != p) {
            val ext = currentList.indexOfFirst { getPairId(it) == getSession() }
            AnalyticsTracker.trackEvent(
                "Activity_Search_Activity_Tap",
                Pair("Id", index)
            )
            setSelected(p)
            notifyItemChanged(ext)
        } else {
            setSelected(null)
        }
        notifyItemChanged(index)
    }

    // The holder class was chosen by getItemViewType for this position, so each cast matches the
    // item's subtype.
    fun bindItem(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is TimeEntryHolder -> holder.bind(getItem(position) as TimeExercise)
            is MeasureViewHolder -> holder.bind(getItem(position) as WattsExercise)
            is ReadingViewHolder -> holder.bind(getItem(position) as SpeedExercise)
            is FoodItemHolder -> holder.bind(getItem(position) as CustomDistanceExercise)
            is IngredientItemHolder -> holder.bind(getItem(position) as UnclassifiedExercise)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Reverses getItemViewType, which returns ExerciseType ordinals. Watt and Speed share the
        // two-input layout, and both custom types share the three-input layout.
        val type = ExerciseType.values()[viewType]
        return when (type) {
            ExerciseType.Time -> {
                val itemView =
                    inflater.inflate(R.layout.item_activity_exercise_one_input, parent, false)
                TimeEntryHolder(this, this::getAdapterItem, itemView)
            }
            ExerciseType.Watt -> {
                val itemView =
                    inflater.inflate(R.layout.item_activity_exercise_two_inputs, parent, false)
                MeasureViewHolder(this, this::getAdapterItem, itemView)
            }
            ExerciseType.Speed -> {
                val itemView =
                    inflater.inflate(R.layout.item_activity_exercise_two_inputs, parent, false)
                ReadingViewHolder(this, this::getAdapterItem, itemView)
            }
            ExerciseType.CustomDistance -> {
                val itemView =
                    inflater.inflate(R.layout.item_activity_exercise_three_inputs, parent, false)
                FoodItemHolder(this, this::getAdapterItem, itemView)
            }
            ExerciseType.CustomUnclassified -> {
                val itemView =
                    inflater.inflate(R.layout.item_activity_exercise_three_inputs, parent, false)
                IngredientItemHolder(this, this::getAdapterItem, itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        val current = getItem(position)
        return when (current) {
            is TimeExercise -> ExerciseType.Time.ordinal
            is WattsExercise -> ExerciseType.Watt.ordinal
            is SpeedExercise -> ExerciseType.Speed.ordinal
            is CustomDistanceExercise -> ExerciseType.CustomDistance.ordinal
            is UnclassifiedExercise -> ExerciseType.CustomUnclassified.ordinal
        }
    }

    // Holders report a tap by position, and it is turned into a selection toggle on that row's
    // key.
    override fun setPosition(position: Int) {
        toggleSelection(getPairId(position))
    }

    // Forwards the holder's request to the listener as a deletion.
    override fun addItem(exercise: Exercise<*>) {
        listener?.onExerciseDeleted(exercise)
    }

    // Checked state comes from the map given to submitExercises, so it changes only when a new map
    // is submitted.
    override fun containsItem(item: Exercise<*>): Boolean {
        return getPairId(item) in checkedExercises
    }

    override fun getSession(): Pair<Long, Long>? = selected
    // Returns the mode passed to the constructor, not a list position.
    override fun getPosition(): Int = mode

    override fun getState(): MetricLabelProvider = labels

    // A true flag reports the exercise as checked and a false flag as opened.
    override fun setPlaying(position: Int, playing: Boolean) {
        if (playing) listener?.onExerciseChecked(getExerciseAt(position))
        else listener?.onExerciseOpened(getExerciseAt(position))
    }

    /**
     * Values
     *
     */

    private val inflater = LayoutInflater.from(context)
    private var selected: Pair<Long, Long>? = null
}
