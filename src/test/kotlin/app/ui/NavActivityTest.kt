/*
 * Runs NavActivity through a Host whose screens come from a MutableLiveData that the test sets
 * directly. Each Page maps to a PageFragment that carries the page name in its arguments. shown()
 * reads that name back from whatever fragment is in the root container. Each list set is one batch
 * of commands, and the test checks the screen left on top after each batch.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import navigation.NavCommand
import navigation.NavigationScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** NavActivity runs the command lists it observes: New replaces, Next stacks, Back pops. */
@RunWith(RobolectricTestRunner::class)
class NavActivityTest {

    data class Page(val name: String) : NavigationScreen

    class PageFragment : Fragment()

    class Host : NavActivity() {
        val commands = MutableLiveData<List<NavCommand>>()
        override val layoutId = R.layout.activity_keto_root
        override fun containerId() = R.id.root_container
        override fun screens() = commands
        override fun mapFragment(screen: NavigationScreen): Fragment =
            PageFragment().apply { arguments = Bundle().apply { putString("name", (screen as Page).name) } }
        /**
         * Does nothing here, so the shown screen is judged only by the fragment in the container.
         */
        override fun showScreen(screen: NavigationScreen) {}

        fun shown() = supportFragmentManager.findFragmentById(R.id.root_container)?.arguments?.getString("name")
    }

    @Test
    fun newNextAndBackMoveBetweenScreens() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        fun run(vararg commands: NavCommand): String? {
            // Setting value delivers the whole list to NavActivity's observer, and idle lets the
            // fragment transactions commit before the container is read.
            host.commands.value = commands.toList()
            TestViews.idle()
            return host.shown()
        }

        assertEquals("a", run(NavCommand.New(Page("a"))))
        // The commands in one batch run in order, so after Next b and then Next c, c is on top.
        assertEquals("c", run(NavCommand.Next(Page("b")), NavCommand.Next(Page("c"))))
        assertEquals("b", run(NavCommand.Back()))
        // Back(includeCurrent) pops every stacked screen, back to the one shown by New.
        assertEquals("a", run(NavCommand.Next(Page("d")), NavCommand.Back(includeCurrent = true)))
    }
}
