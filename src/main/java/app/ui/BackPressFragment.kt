package app.ui

import androidx.activity.OnBackPressedCallback

abstract class BackPressFragment : LayoutFragment() {
	private var backPressCallback: OnBackPressedCallback? = null

	override fun onPause() {
		super.onPause()

		backPressCallback?.remove()
		backPressCallback = null
	}

	override fun onResume() {
		super.onResume()

		// The callback is registered only under a NavigationHostFragment parent and removed in
		// onPause, so it is active only while resumed.
		backPressCallback = if (parentFragment is NavigationHostFragment<*>) {
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					// Disabling this callback before re-dispatching lets the press reach the next
					// handler instead of recursing into this one; it is re-enabled afterwards.
					isEnabled = false
					activity?.onBackPressedDispatcher?.onBackPressed()
					isEnabled = true
				}
			}
		} else {
			null
		}.also { callback ->
			callback?.also { callback ->
				requireActivity().onBackPressedDispatcher
						.addCallback(callback)
			}
		}
	}

}
