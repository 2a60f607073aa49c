/*
 * Launches the app's launcher activity under Robolectric as a smoke run. The backend is started
 * first. The package manager then resolves which activity answers a main launcher intent for this
 * package, and that activity is built and taken through setup. Once its fragment manager holds a
 * fragment, the decor view is screenshotted and its Compose and view texts are printed. The
 * finally block always pauses, stops and destroys the controller, even when the wait or the
 * screenshot throws.
 */
package keto.droid.zenrovel.com.ketodiettracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the app": finds the LAUNCHER activity of the manifest, runs it under Robolectric and
 * saves a screenshot. Run with: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // The backend the app calls, on this machine; it sets keto.server.url for the app.
        keto.server.KetoServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
        // The first match is taken, so with several launcher activities the package manager's
        // order decides which one runs.
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // Making the intent explicit means the activity is built with an intent that names the
        // class just resolved.
        main.setClassName(context, name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main).setup();
        try {
            // The entry flow reads the user's status off the main thread before it shows a screen.
            final Activity shown = controller.get();
            // Polls for up to 15000 ms. The instanceof test short-circuits, so a non-fragment
            // activity times out here rather than failing the cast.
            TestViews.waitFor(15000, () -> shown instanceof androidx.fragment.app.FragmentActivity
                    && !((androidx.fragment.app.FragmentActivity) shown).getSupportFragmentManager().getFragments().isEmpty());
            // A further second of looper time lets the fragment's first content settle before the
            // capture.
            TestViews.idle(1000);
            View root = controller.get().getWindow().getDecorView();
            File png = TestViews.screenshot(root, "launch");
            System.out.println("Launched " + name + "; texts shown by Compose: " + TestViews.composeTexts(root));
            System.out.println("Texts shown by views: " + TestViews.viewTexts(root));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
