/*
 * Lists the kinds of quick-add entries and maps each one to a FabItem holding an icon painter, a
 * label string and the constant itself. Icon and label are resolved through Compose resources.
 * toFabItem must run during composition with the caller's Composer. It wraps its work in one outer
 * replaceable group, with an inner group per branch. NO_BREAKDOWN reuses the dinner icon but has
 * its own label.
 */
package fab;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.NoWhenBranchMatchedException;

import keto.droid.zenrovel.com.ketodiettracker.R;

public enum FabItemType {
  BREAKFAST,
  LUNCH,
  DINNER,
  SNACKS,
  WATER,
  ACTIVITY,
  NO_BREAKDOWN;

  // Compiled Compose code: it opens and closes its own group on the composer it is given, so the
  // Kotlin side calls it through FabItemKt.toFabItem() rather than as a Kotlin composable.
  public final FabItem toFabItem(Composer composer, int changed) {
    // Opens the outer group, which stays open until the final end call at the bottom of the
    // method.
    composer.startReplaceableGroup(629057724);
    // Tracing runs only while a composition trace is active; this start is matched by
    // traceEventEnd after the switch.
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(629057724, changed, -1,
          "keto.droid.zenrovel.com.ketodiettracker.presentation.main.fab.FabItemType.toFabItem (FabItem.kt:27)");
    }
    FabItem fabItem;
    // Each case opens its own group with a distinct key before resolving its painter and string;
    // the single end call after the switch closes it.
    switch (this) {
      case BREAKFAST:
        composer.startReplaceableGroup(-638425705);
        fabItem = new FabItem(PainterResources_androidKt.painterResource(R.drawable.ic_breakfast, composer, 0),
            StringResources_androidKt.stringResource(R.string.breakast, composer, 0), this);
        break;
      case LUNCH:
        composer.startReplaceableGroup(-638425518);
        fabItem = new FabItem(PainterResources_androidKt.painterResource(R.drawable.ic_lunch, composer, 0),
            StringResources_androidKt.stringResource(R.string.lunch, composer, 0), this);
        break;
      case DINNER:
        composer.startReplaceableGroup(-638425338);
        fabItem = new FabItem(PainterResources_androidKt.painterResource(R.drawable.ic_dinner, composer, 0),
            StringResources_androidKt.stringResource(R.string.dinner, composer, 0), this);
        break;
      case SNACKS:
        composer.startReplaceableGroup(-638425156);
        fabItem = new FabItem(PainterResources_androidKt.painterResource(R.drawable.ic_snack, composer, 0),
            StringResources_androidKt.stringResource(R.string.snacks, composer, 0), this);
        break;
      case WATER:
        composer.startReplaceableGroup(-638424976);
        fabItem = new FabItem(PainterResources_androidKt.painterResource(R.drawable.ic_water, composer, 0),
            StringResources_androidKt.stringResource(R.string.water, composer, 0), this);
        break;
      case ACTIVITY:
        composer.startReplaceableGroup(-638424795);
        fabItem = new FabItem(PainterResources_androidKt.painterResource(R.drawable.ic_activity, composer, 0),
            StringResources_androidKt.stringResource(R.string.activity, composer, 0), this);
        break;
      case NO_BREAKDOWN:
        composer.startReplaceableGroup(-638424603);
        fabItem = new FabItem(PainterResources_androidKt.painterResource(R.drawable.ic_dinner, composer, 0),
            StringResources_androidKt.stringResource(R.string.fab_menu_item_no_breakdown, composer, 0), this);
        break;
      // Reached only for a constant not handled above; the branch group is opened and closed
      // before NoWhenBranchMatchedException is thrown.
      default:
        composer.startReplaceableGroup(-638426445);
        composer.endReplaceableGroup();
        throw new NoWhenBranchMatchedException();
    }
    // Closes the branch group first, so the groups end in reverse order of opening: branch, then
    // trace, then the outer group.
    composer.endReplaceableGroup();
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    composer.endReplaceableGroup();
    return fabItem;
  }
}
