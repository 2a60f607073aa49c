/*
 * Returns the fragment's parent fragment as owner; requireParentFragment throws when there is
 * none.
 */
package app.helpers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ParentFragmentOwnerProvider(val fragment: Fragment) : () -> ViewModelStoreOwner {
    override operator fun invoke() : ViewModelStoreOwner = fragment.requireParentFragment()
}
