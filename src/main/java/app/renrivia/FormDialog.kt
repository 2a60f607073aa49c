/*
 * Builds a modal choice dialog: a Builder collects a title, labelled answer keys and two
 * callbacks, and build() fills the dialog layout with one inflated button per answer. Tapping a
 * button reports its key, then dismisses the dialog, which in turn fires the dismiss callback.
 */
package app.renrivia

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Button
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import keto.droid.zenrovel.com.ketodiettracker.R

object FormDialog {

    private val layoutRes = R.layout.dialog_form

    class Builder(context: Context) {

        /**
         * Insertion-ordered, so buttons appear in the order answers were added; re-adding a key
         * replaces its label but keeps its first position.
         */
        private val answers = mutableMapOf<PollAnswer, String>()
        /**
         * Created together with the Builder, so the dialog exists before build(); back press and
         * outside taps do not close it.
         */
        private val dialog = AppCompatDialog(context, R.style.Dialog).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(layoutRes)
        }
        private var title: String = ""
        private var onItemClicked: (PollAnswer) -> Unit = {}
        private var onDismissListener: () -> Unit = {}

        fun addAnswer(key: PollAnswer, label: String): Builder {
            answers[key] = label
            return this
        }

        fun setTitle(label: String): Builder {
            this.title = label
            return this
        }

        fun setOnItemClicked(onItemClicked: (PollAnswer) -> Unit): Builder {
            this.onItemClicked = onItemClicked
            return this
        }

        fun setOnDismissListener(onDismissListener: () -> Unit): Builder {
            this.onDismissListener = onDismissListener
            return this
        }

        fun build(): Dialog {
            val label: TextView? = dialog.findViewById(R.id.text_label)
            val layoutAnswers: LinearLayout? = dialog.findViewById(R.id.layout_answers)
            label?.text = title
            answers.forEach { answer ->
                val itemLayout =
                    LayoutInflater.from(dialog.context)
                        .inflate(R.layout.item_form_answer, null)
                // Non-null lookup: an item layout without this button id throws here.
                val button: Button = itemLayout.findViewById(R.id.btn_answer)
                layoutAnswers?.addView(itemLayout)
                button.text = answer.value
                // The key is reported before dismiss(), so onItemClicked runs ahead of the dismiss
                // callback.
                button.setOnClickListener {
                    onItemClicked(answer.key)
                    dialog.dismiss()
                }
            }
            dialog.setOnDismissListener { onDismissListener() }
            return dialog
        }

    }

    fun newBuilder(context: Context): Builder {
        return Builder(context)
    }
}
