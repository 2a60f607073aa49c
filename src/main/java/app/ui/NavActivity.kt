/*
 * Activity base that sets layoutId as its content, then observes screens() for batches of
 * NavCommand. Each batch goes to a CommandExecutor bound to containerId() and mapFragment. After
 * that, showScreen gets the screen of the first New or Next command in the batch.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import app.injection.AppComponent2
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import navigation.CommandExecutor
import navigation.NavCommand
import navigation.Navigator
import navigation.NavigationScreen

abstract class NavActivity : FragmentActivity(), Navigator {

    open val graph: AppComponent2 = KetoDietTrackerApp.mainComponent

    abstract val layoutId: Int

    private val containerView by lazy { findViewById<FragmentContainerView>(containerId()) }
    /**
     * Lazy, so the executor is built on first use: the first observed batch, or
     * onDetachedFromWindow if that comes first.
     */
    private val navigator: CommandExecutor by lazy {
        CommandExecutor(
            fragmentManager = supportFragmentManager,
            container = containerId(),
            fragmentProvider = ::mapFragment,
        )
    }

    abstract fun showScreen(screen: NavigationScreen)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Observing with the activity as owner stops delivery when the activity is destroyed.
        screens().observe(this) { screens ->
            navigator.executeCommands(screens)
            // An empty batch skips showScreen, and Back commands are dropped; for example, [Back,
            // Next(A), New(B)] shows A.
            screens.takeUnless { it.isEmpty() }
                ?.mapNotNull {
                    when (it) {
                        is NavCommand.Back -> null
                        is NavCommand.New -> it.screen
                        is NavCommand.Next -> it.screen
                    }
                }
                ?.firstOrNull()
                ?.let { showScreen(it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Marks the executor pending once the window detaches; if no batch has arrived yet, this
        // call also builds it.
        navigator.setPending(true)
    }
}
