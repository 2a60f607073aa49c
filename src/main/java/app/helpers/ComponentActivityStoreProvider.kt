/*
 * Returns the given activity's ViewModelStore on each call, as a store-producing function.
 */
package app.helpers

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ComponentActivityStoreProvider(val activity: ComponentActivity) : () -> ViewModelStore {
    override operator fun invoke() : ViewModelStore = activity.viewModelStore
}
