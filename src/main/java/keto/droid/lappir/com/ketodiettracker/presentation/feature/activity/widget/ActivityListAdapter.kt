/*
 * Displays a list of exercises in a RecyclerView, inflating the same row layout for every item but
 * choosing between two holders by view type. Type 1 (speed, unclassified and custom-distance
 * exercises) gets a name with pace appended; everything else gets a plain name. Assigning `items`
 * rebinds every row. `bind` fills the name through the subclass's `buildName` and the description
 * through `ActivityDescriptionBuilder`. It also stripes the background, sets an icon for custom
 * kinds, and on click logs an analytics event and passes the clicked item to `showDialog`.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.activity.widget

import android.content.res.Resources
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.diet.ActivityDescriptionBuilder
import app.diet.ActivityDuration
import app.diet.CustomDistanceExercise
import app.diet.Exercise
import app.diet.SpeedExercise
import app.diet.UnclassifiedExercise
import app.helpers.AnalyticsTracker
import app.helpers.appendPace
import app.helpers.toSpannableBuilder
import keto.droid.lappir.com.ketodiettracker.R

class ActivityListAdapter(
    val showDialog: (Exercise<*>) -> Unit
) : RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder>() {
    /**
     * Shifts the stripe pattern by one row: when false, row 0 gets the surface colour, and when
     * true, row 0 gets the secondary variant. Changing it does not notify the adapter, so only
     * rows bound afterwards use the new value.
     */
    var alternateRows: Boolean = false

    var items: List<Exercise<*>> = emptyList()
        set(value) {
            // There is no diffing: every assignment, even of an equal list, refreshes all rows.
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActivityViewHolder {
        val binding = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_main, parent, false)
        val resources = parent.resources

        // Any type other than 0 gets the pace holder, so this must stay in step with
        // `getItemViewType`.
        return when(viewType) {
            0 -> PlainViewHolder(binding, resources)
            else -> PaceViewHolder(binding, resources)
        }
    }

    override fun onBindViewHolder(
        holder: ActivityViewHolder,
        position: Int
    ) = holder.bind(
        activity = items[position]
    )

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The types returning 1 here must be exactly the ones `PaceViewHolder` handles, because
        // its `when` throws for any other exercise.
        return when {
            item is SpeedExercise
                    || item is UnclassifiedExercise -> 1
            item is CustomDistanceExercise -> 1
            else -> 0
        }
    }

    inner class PlainViewHolder(
        binding: View,
        resources: Resources
    ) : ActivityViewHolder(binding, resources) {
        override fun buildName(activity: Exercise<*>): Spannable = activity.toSpannableBuilder()
    }

    inner class PaceViewHolder(binding: View, resources: Resources) : ActivityViewHolder(binding, resources) {
        /**
         * The pace is built from property references to the session's last input values. The value
         * field depends on the kind (unclassified, distance or customDistance), while time always
         * comes from `session.time`.
         */
        override fun buildName(activity: Exercise<*>): Spannable { return activity.appendPace(
            pace = when(val it = activity) {
                is UnclassifiedExercise -> ActivityDuration(
                    activityValue = it.session.unclassified::lastInputValue,
                    activityTime = it.session.time::lastInputValue
                )
                is SpeedExercise -> ActivityDuration(
                    activityValue = it.session.distance::lastInputValue,
                    activityTime = it.session.time::lastInputValue
                )
                is CustomDistanceExercise -> ActivityDuration(
                    activityValue = it.session.customDistance::lastInputValue,
                    activityTime = it.session.time::lastInputValue
                )
                else -> throw RuntimeException("Unhandled pace exercise $activity")
            },
            resources = resources
        ) }
    }

    abstract inner class ActivityViewHolder(
        binding: View,
        val resources: Resources
    ) : RecyclerView.ViewHolder(binding) {
        private val nameView: TextView = binding.findViewById(R.id.name)
        private val descriptionView: TextView = binding.findViewById(R.id.description)

        fun bind(
            activity: Exercise<*>) {

            nameView.text = buildName(activity)
            descriptionView.text = ActivityDescriptionBuilder.create(activity, resources).describe()

            itemView.setBackgroundResource(
                if ((adapterPosition + if (alternateRows) 1 else 0) % 2 == 0) {
                    R.color.color_surface
                } else {
                    R.color.color_secondary_variant
                })


            // The icon is cleared explicitly in the else branch because holders are recycled and
            // would otherwise keep a previous row's drawable.
            when {
                activity is UnclassifiedExercise
                        || activity is CustomDistanceExercise -> {
                    nameView.compoundDrawablePadding = nameView.context
                        .resources.getDimensionPixelOffset(R.dimen.margin_decimal_small)

                    nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_melvano_small, 0, 0, 0)
                }
                else -> {
                    nameView.compoundDrawablePadding = 0
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            // The position is read when the click happens rather than captured at bind time, so
            // the current item is used. Clicks are ignored while the holder has no position.
            itemView.rootView.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
                    AnalyticsTracker.trackEvent("Activity_ActivityEdit_Open",
                        "Type" to when(items[position]) {
                            is CustomDistanceExercise,
                            is UnclassifiedExercise -> "custom"
                            else -> "Search"
                        })

                    showDialog(items[position])
                }
            }
        }

        /**
         * Called from `bind` for every item; each subclass decides how the name text is built.
         */
        abstract fun buildName(activity: Exercise<*>): Spannable
    }

    companion object
}
