/*
 * Builds the note dialog view model from the tracker the fragment returns, whatever class is
 * requested.
 */
package note.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteViewModelFactory(private val fragment: NoteDialogFragment): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return fragment.getAppTracker().noteDialogViewModel() as T
    }
}
