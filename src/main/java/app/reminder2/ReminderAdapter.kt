/*
 * Shows a list of reminders as rows, each with an enable switch and a tappable time label.
 * Assigning items redraws every row, and bind() reads each Reminder's id as epoch milliseconds and
 * formats it in UTC as a time of day. The switch and a TimePickerDialog write their changes
 * straight back into the bound Reminder object, so the list passed to items is the shared state
 * that any caller reads afterwards.
 */
package app.reminder2

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.diet.Reminder
import app.diet.ReminderScheduler
import keto.droid.zenrovel.com.ketodiettracker.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class ReminderAdapter : RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder>() {
    /**
     * Every assignment refreshes all rows; the Reminder objects in this list are then changed in
     * place by the rows.
     */
    var items: List<Reminder> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reminder, parent, false)
        return ReminderViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        holder.bind(items[holder.adapterPosition])
    }

    class ReminderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val enableSwitch: SwitchCompat? = itemView.findViewById(R.id.sw_enable_reminder)
        private val timeView: TextView? = itemView.findViewById(R.id.txv_time)

        fun bind(reminder: Reminder) {
            // The time shown follows the device's 12/24-hour setting, and the time picker below
            // uses the same setting.
            val datetimeFormat = if (DateFormat.is24HourFormat(itemView.context)) "HH:mm" else "hh:mm aa"
            val format = SimpleDateFormat(datetimeFormat)
            // UTC keeps the label independent of the device zone: an id of 30,600,000 ms (8.5
            // hours) is shown as 08:30 or 08:30 AM.
            format.timeZone = TimeZone.getTimeZone("UTC")

            // Alternate row background colors
            if (adapterPosition % 2 != 0)
                itemView.setBackgroundColor(itemView.context.resources.getColor(R.color.color_surface))
            else
                itemView.setBackgroundColor(itemView.context.resources.getColor(R.color.color_secondary_variant))

            val context: Context = itemView.context
            val scheduler = ReminderScheduler(context)

            enableSwitch?.text = scheduler.getSettingsLabel(reminder.type)

            // The listener is removed before isChecked is set, so the listener left on a recycled
            // row cannot write this reminder's state into the reminder it was bound to before.
            enableSwitch?.setOnCheckedChangeListener(null)
            enableSwitch?.isChecked = reminder.isEnabled

            timeView?.text = format.format(Date(reminder.id))
            
            enableSwitch?.setOnCheckedChangeListener { _, isChecked ->
                reminder.isEnabled = isChecked
            }

            timeView?.setOnClickListener {
                // The UTC calendar starts from the same millis as the label, so the picker opens
                // at the time that is shown.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                    timeInMillis = reminder.id
                }

                val timePickerListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    
                    timeView?.text = format.format(calendar.time)
                    // Only the hour and minute are replaced, so the date part of the old id stays
                    // the same. Setting the switch on then runs the listener above, which also
                    // sets isEnabled to true.
                    reminder.id = calendar.time.time
                    enableSwitch?.isChecked = true
                }

                val context: Context = itemView.context

                val timePickerDialog = TimePickerDialog(
                            context,
                            R.style.TimePickerDialog,
                            timePickerListener,
                            calendar[Calendar.HOUR_OF_DAY],
                            calendar[Calendar.MINUTE],
                            DateFormat.is24HourFormat(context)
                        )
                timePickerDialog.show()
            }
        }
    }
}
