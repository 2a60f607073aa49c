/*
 * Maps Android layout resource ids and view tags to data-binding classes for 28 layouts, and turns
 * binding-variable ids into their names. A static table first turns a resource id into a private
 * index from 1 to 28. getDataBinder then checks the root view's tag against the one expected
 * string for that index and builds the matching binding. getLayoutId runs the reverse path, from
 * tag string back to resource id, through a second table, and convertBrIdToString reads a third
 * table of 65 variable names. All three tables are filled once in static initializers and only
 * read afterwards, and collectDependencies adds the base-adapters mapper from the data-binding
 * library.
 */
package keto.droid.zenrovel.com.ketodiettracker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityWidgetFragmentBinding;
import app.binding.CalendarComposeBinding;
import app.binding.CalendarHeaderBinding;
import app.binding.CalendarToolbarBindingImpl;
import app.binding.CheckBoxBindingImpl;
import app.binding.ContentBindingImpl;
import app.binding.DetachSpinnerBindingImpl;
import app.binding.DrawerNavigationBindingImpl;
import app.binding.EditGoalsBinding;
import app.binding.FatChooserBinding;
import app.binding.FragmentInfoBinding;
import app.binding.GenderChooserBinding;
import app.binding.ListItemWidgetBinding;
import app.binding.MyMealsBindingImpl;
import app.binding.NutritionActivityBinding;
import app.binding.OrderWidgetsDialogBinding;
import app.binding.PlanItemBinding;
import app.binding.ProgressBarBinding;
import app.binding.SearchAddScanStubBinding;
import app.binding.SearchBarBinding;
import app.binding.SearchToolbarBindingImpl;
import app.binding.SpinnerBindingImpl;
import app.binding.StatsBinding;
import app.binding.SubscriptionPlanBinding;
import app.binding.SwitchBinding;
import app.binding.TargetSelectorBinding;
import app.binding.WeightInputBinding;
import app.binding.WidgetInUseItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indexes for the switch in getDataBinder, numbered 1 to 28 with no gaps or repeats.
   * None may be 0, because SparseIntArray.get returns 0 for a missing key and getDataBinder reads
   * 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITYCALC = 1;

  private static final int LAYOUT_ACTIVITYINFO = 2;

  private static final int LAYOUT_ACTIVITYROOT = 3;

  private static final int LAYOUT_DIALOGORDERWIDGETS = 4;

  private static final int LAYOUT_FRAGMENTACTIVITYLIST = 5;

  private static final int LAYOUT_FRAGMENTACTIVITYWIDGET = 6;

  private static final int LAYOUT_FRAGMENTCALCACTIVITYLVL = 7;

  private static final int LAYOUT_FRAGMENTCALCEDITGOALS = 8;

  private static final int LAYOUT_FRAGMENTCALCFATPERCENT = 9;

  private static final int LAYOUT_FRAGMENTCALCGENDER = 10;

  private static final int LAYOUT_FRAGMENTCALCGOAL = 11;

  private static final int LAYOUT_FRAGMENTCALCWEIGHT = 12;

  private static final int LAYOUT_FRAGMENTINFO = 13;

  private static final int LAYOUT_FRAGMENTMAINCONTENTNONSCROLLABLE = 14;

  private static final int LAYOUT_ITEMFOODCOPYMAIN = 15;

  private static final int LAYOUT_ITEMINFO = 16;

  private static final int LAYOUT_ITEMPROGRESS = 17;

  private static final int LAYOUT_ITEMSUBSCRIPTION = 18;

  private static final int LAYOUT_ITEMWIDGETSTATEADDED = 19;

  private static final int LAYOUT_ITEMWIDGETSTATEAVAILABLE = 20;

  private static final int LAYOUT_LAYOUTBASICCALENDARTOOLBAR = 21;

  private static final int LAYOUT_LAYOUTBASICCALENDARTOOLBAREXPANDED = 22;

  private static final int LAYOUT_LAYOUTCALENDAREXPANDEDLEGACYCONTAINER = 23;

  private static final int LAYOUT_LAYOUTNETCARBSCOUNTTOGGLE = 24;

  private static final int LAYOUT_LAYOUTRECENTSEARCHEMPTYSTUB = 25;

  private static final int LAYOUT_LAYOUTREGIONSPINNER = 26;

  private static final int LAYOUT_LAYOUTWEIGHTUNITSPINNER = 27;

  private static final int LAYOUT_RECIPEMENUPOPUP = 28;

  /**
   * Resource-id to private-index table. Its initial capacity of 28 matches the 28 entries put
   * below, so they fit without the table growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each R.layout id goes to exactly one index. A new layout needs a constant, a put here, a
    // case in getDataBinder and a tag entry in InnerLayoutIdLookup, or getDataBinder returns null
    // for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calc, LAYOUT_ACTIVITYCALC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_info, LAYOUT_ACTIVITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_root, LAYOUT_ACTIVITYROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_widgets, LAYOUT_DIALOGORDERWIDGETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activity_list, LAYOUT_FRAGMENTACTIVITYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activity_widget, LAYOUT_FRAGMENTACTIVITYWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calc_activity_lvl, LAYOUT_FRAGMENTCALCACTIVITYLVL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calc_edit_goals, LAYOUT_FRAGMENTCALCEDITGOALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calc_fat_percent, LAYOUT_FRAGMENTCALCFATPERCENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calc_gender, LAYOUT_FRAGMENTCALCGENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calc_goal, LAYOUT_FRAGMENTCALCGOAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calc_weight, LAYOUT_FRAGMENTCALCWEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_content_non_scrollable, LAYOUT_FRAGMENTMAINCONTENTNONSCROLLABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_copy_main, LAYOUT_ITEMFOODCOPYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_info, LAYOUT_ITEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_progress, LAYOUT_ITEMPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subscription, LAYOUT_ITEMSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_widget_state_added, LAYOUT_ITEMWIDGETSTATEADDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_widget_state_available, LAYOUT_ITEMWIDGETSTATEAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_basic_calendar_toolbar, LAYOUT_LAYOUTBASICCALENDARTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_basic_calendar_toolbar_expanded, LAYOUT_LAYOUTBASICCALENDARTOOLBAREXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_calendar_expanded_legacy_container, LAYOUT_LAYOUTCALENDAREXPANDEDLEGACYCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_net_carbs_count_toggle, LAYOUT_LAYOUTNETCARBSCOUNTTOGGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recent_search_empty_stub, LAYOUT_LAYOUTRECENTSEARCHEMPTYSTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_region_spinner, LAYOUT_LAYOUTREGIONSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_weight_unit_spinner, LAYOUT_LAYOUTWEIGHTUNITSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recipe_menu_popup, LAYOUT_RECIPEMENUPOPUP);
  }

  /**
   * Builds the binding for a single root view. The resource id is first turned into an index, and
   * an unknown id gives 0, so the method returns null, meaning this mapper has no binding for it.
   * For a known id the root's tag must be present and must equal the one string listed for that
   * layout. For example, R.layout.fragment_calc_gender gives index 10, the tag
   * "layout/fragment_calc_gender_0" passes, and a GenderChooserBinding is built on the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Rejects the missing-key value 0 and any other non-positive value, so only indexes 1 to 28
    // reach the tag check.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so a view of a layout outside this table may
      // carry no tag at all without causing an error.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is a hard error, an unchecked RuntimeException,
      // rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each index from 1 to 28 has a case, and every case either returns a binding or throws, so
      // no path leaves this switch to reach the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCALC: {
          // equals is called on the literal, so a tag of any type can be passed. A non-String tag,
          // or a String with another name or suffix, simply fails the match. A null tag cannot get
          // here, since it was rejected above.
          if ("layout/activity_calc_0".equals(tag)) {
            return new ContentBindingImpl(component, view);
          }
          // A wrong tag throws IllegalArgumentException with the received tag in the message,
          // which is a different exception from the RuntimeException thrown for a missing tag.
          throw new IllegalArgumentException("The tag for activity_calc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFO: {
          if ("layout/activity_info_0".equals(tag)) {
            return new SearchToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROOT: {
          if ("layout/activity_root_0".equals(tag)) {
            return new DrawerNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_root is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGORDERWIDGETS: {
          if ("layout/dialog_order_widgets_0".equals(tag)) {
            return new OrderWidgetsDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_order_widgets is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVITYLIST: {
          if ("layout/fragment_activity_list_0".equals(tag)) {
            return new SearchBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activity_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVITYWIDGET: {
          if ("layout/fragment_activity_widget_0".equals(tag)) {
            return new ActivityWidgetFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activity_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALCACTIVITYLVL: {
          if ("layout/fragment_calc_activity_lvl_0".equals(tag)) {
            return new NutritionActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calc_activity_lvl is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALCEDITGOALS: {
          if ("layout/fragment_calc_edit_goals_0".equals(tag)) {
            return new EditGoalsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calc_edit_goals is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALCFATPERCENT: {
          if ("layout/fragment_calc_fat_percent_0".equals(tag)) {
            return new FatChooserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calc_fat_percent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALCGENDER: {
          if ("layout/fragment_calc_gender_0".equals(tag)) {
            return new GenderChooserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calc_gender is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALCGOAL: {
          if ("layout/fragment_calc_goal_0".equals(tag)) {
            return new TargetSelectorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calc_goal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALCWEIGHT: {
          if ("layout/fragment_calc_weight_0".equals(tag)) {
            return new WeightInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calc_weight is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO: {
          if ("layout/fragment_info_0".equals(tag)) {
            return new FragmentInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCONTENTNONSCROLLABLE: {
          if ("layout/fragment_main_content_non_scrollable_0".equals(tag)) {
            return new StatsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_content_non_scrollable is invalid. Received: " + tag);
        }
        // The binding class name need not resemble the layout name: item_food_copy_main is bound
        // by CheckBoxBindingImpl. Read the pairing from this switch, not from the names.
        case  LAYOUT_ITEMFOODCOPYMAIN: {
          if ("layout/item_food_copy_main_0".equals(tag)) {
            return new CheckBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_copy_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINFO: {
          if ("layout/item_info_0".equals(tag)) {
            return new PlanItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROGRESS: {
          if ("layout/item_progress_0".equals(tag)) {
            return new ProgressBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBSCRIPTION: {
          if ("layout/item_subscription_0".equals(tag)) {
            return new SubscriptionPlanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIDGETSTATEADDED: {
          if ("layout/item_widget_state_added_0".equals(tag)) {
            return new WidgetInUseItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_widget_state_added is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIDGETSTATEAVAILABLE: {
          if ("layout/item_widget_state_available_0".equals(tag)) {
            return new ListItemWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_widget_state_available is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBASICCALENDARTOOLBAR: {
          if ("layout/layout_basic_calendar_toolbar_0".equals(tag)) {
            return new CalendarToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_basic_calendar_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBASICCALENDARTOOLBAREXPANDED: {
          if ("layout/layout_basic_calendar_toolbar_expanded_0".equals(tag)) {
            return new CalendarHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_basic_calendar_toolbar_expanded is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCALENDAREXPANDEDLEGACYCONTAINER: {
          if ("layout/layout_calendar_expanded_legacy_container_0".equals(tag)) {
            return new CalendarComposeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_calendar_expanded_legacy_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNETCARBSCOUNTTOGGLE: {
          if ("layout/layout_net_carbs_count_toggle_0".equals(tag)) {
            return new SwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_net_carbs_count_toggle is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECENTSEARCHEMPTYSTUB: {
          if ("layout/layout_recent_search_empty_stub_0".equals(tag)) {
            return new SearchAddScanStubBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recent_search_empty_stub is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREGIONSPINNER: {
          if ("layout/layout_region_spinner_0".equals(tag)) {
            return new DetachSpinnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_region_spinner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWEIGHTUNITSPINNER: {
          if ("layout/layout_weight_unit_spinner_0".equals(tag)) {
            return new SpinnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_weight_unit_spinner is invalid. Received: " + tag);
        }
        // Last index, 28, the same as the number of entries in each of the two layout tables.
        case  LAYOUT_RECIPEMENUPOPUP: {
          if ("layout/recipe_menu_popup_0".equals(tag)) {
            return new MyMealsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recipe_menu_popup is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for a layout whose root is given as several views. Null or empty input gives null. For
   * a known layout the first view's tag must be non-null, or a RuntimeException is thrown. After
   * that check no layout is matched, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, which would otherwise throw on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same index lookup as in the single-view method, with unknown ids giving 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected, and tags on the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown layouts and for known ones whose first view has a tag.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: a tag string gives its R.layout id. A null tag, or
   * a tag that is not a key in InnerLayoutIdLookup, gives 0. For example, "layout/item_info_0"
   * gives R.layout.item_info, while "layout/item_info_1" is not a key and gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, so InnerLayoutIdLookup is not touched and is not loaded by
    // this call.
    if (tag == null) {
      return 0;
    }
    // The map holds Integer objects, so a miss yields null. The null is turned into 0 below
    // instead of being unboxed, which would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup. Ids 0 to 64 are present.
   * SparseArray.get returns null for any other id, such as -1 or 65, and that null is passed
   * straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one relies on, here exactly one: the base-adapters mapper from
   * the data-binding library. A new list and a new mapper instance are created on every call, and
   * the list capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-name table; it has only static members and is never instantiated. By
   * Java class-initialization rules its static block runs on the first read of sKeys, which is the
   * first convertBrIdToString call, not when the outer class loads.
   */
  private abstract static class InnerBrLookup {
    /**
     * Capacity 65 matches the keys 0 to 64 put below, one per id with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(65);

    static {
      // Id 0 maps to "_all", and ids 1 to 64 each map to one distinct name. Lookups depend only on
      // the id, never on an entry's position in this list.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity_selector_viewmodel");
      sKeys.put(2, "activity_widget_viewmodel");
      sKeys.put(3, "baseServingAmount");
      sKeys.put(4, "breakdownEnabled");
      sKeys.put(5, "calcCalories");
      sKeys.put(6, "calcCarbs");
      sKeys.put(7, "calcFat");
      sKeys.put(8, "calcProtein");
      sKeys.put(9, "caloriesGoal");
      sKeys.put(10, "caloriesKcals");
      sKeys.put(11, "carbsGoal");
      sKeys.put(12, "carbsGrams");
      sKeys.put(13, "consumedMealsCount");
      sKeys.put(14, "copy_viewmodel");
      sKeys.put(15, "countNetCarbs");
      sKeys.put(16, "currentOnLabelMelvaNoServing");
      sKeys.put(17, "currentMelvaNoServing");
      sKeys.put(18, "currentServingAmount");
      sKeys.put(19, "current_goals");
      sKeys.put(20, "dailyActivity");
      sKeys.put(21, "dietResultTarget");
      sKeys.put(22, "fatGoal");
      sKeys.put(23, "fatGrams");
      sKeys.put(24, "favorite");
      sKeys.put(25, "fiber");
      sKeys.put(26, "foodList");
      sKeys.put(27, "foodToSaveToMyMeal");
      sKeys.put(28, "foodToSaveToMyMealSize");
      sKeys.put(29, "fragment_viewmodel");
      sKeys.put(30, "goals_model");
      sKeys.put(31, "hasMealsAdded");
      sKeys.put(32, "info");
      sKeys.put(33, "info_viewmodel");
      sKeys.put(34, "macrosCalories");
      sKeys.put(35, "macrosCarbs");
      sKeys.put(36, "macrosFat");
      sKeys.put(37, "macrosMode");
      sKeys.put(38, "macrosProtein");
      sKeys.put(39, "main_viewmodel");
      sKeys.put(40, "meal_viewmodel");
      sKeys.put(41, "name");
      sKeys.put(42, "needBlockEaten");
      sKeys.put(43, "netCarbsGrams");
      sKeys.put(44, "proteinGoal");
      sKeys.put(45, "proteinGrams");
      sKeys.put(46, "quickCalories");
      sKeys.put(47, "quickCarbs");
      sKeys.put(48, "quickFat");
      sKeys.put(49, "melvaNo");
      sKeys.put(50, "melvaNoName");
      sKeys.put(51, "melvaNoOnLabelServingCount");
      sKeys.put(52, "melvaNoServingCount");
      sKeys.put(53, "melvaNoServingName");
      sKeys.put(54, "quickProtein");
      sKeys.put(55, "redEatablesTrigger");
      sKeys.put(56, "resultCalories");
      sKeys.put(57, "resultCarbs");
      sKeys.put(58, "resultFat");
      sKeys.put(59, "resultProtein");
      sKeys.put(60, "root_viewmodel");
      sKeys.put(61, "selected");
      sKeys.put(62, "servingName");
      sKeys.put(63, "sub");
      sKeys.put(64, "sugarAlcohol");
    }
  }

  /**
   * Holder for the tag-to-resource-id map read by getLayoutId. Like InnerBrLookup, its static
   * block runs on first use, so it is filled only when getLayoutId is first called with a non-null
   * tag.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * Its 28 keys are exactly the tag strings accepted by the 28 cases in getDataBinder. Each key
     * maps to the same resource id that keys that case in INTERNAL_LAYOUT_ID_LOOKUP, so the two
     * tables lead from tag to id and from id to tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Keys are matched by hash and String.equals, so a tag must match character for character,
      // including the "layout/" prefix and the "_0" suffix.
      sKeys.put("layout/activity_calc_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.activity_calc);
      sKeys.put("layout/activity_info_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.activity_info);
      sKeys.put("layout/activity_root_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.activity_root);
      sKeys.put("layout/dialog_order_widgets_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.dialog_order_widgets);
      sKeys.put("layout/fragment_activity_list_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_activity_list);
      sKeys.put("layout/fragment_activity_widget_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_activity_widget);
      sKeys.put("layout/fragment_calc_activity_lvl_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_calc_activity_lvl);
      sKeys.put("layout/fragment_calc_edit_goals_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_calc_edit_goals);
      sKeys.put("layout/fragment_calc_fat_percent_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_calc_fat_percent);
      sKeys.put("layout/fragment_calc_gender_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_calc_gender);
      sKeys.put("layout/fragment_calc_goal_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_calc_goal);
      sKeys.put("layout/fragment_calc_weight_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_calc_weight);
      sKeys.put("layout/fragment_info_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_info);
      sKeys.put("layout/fragment_main_content_non_scrollable_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.fragment_main_content_non_scrollable);
      sKeys.put("layout/item_food_copy_main_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.item_food_copy_main);
      sKeys.put("layout/item_info_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.item_info);
      sKeys.put("layout/item_progress_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.item_progress);
      sKeys.put("layout/item_subscription_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.item_subscription);
      sKeys.put("layout/item_widget_state_added_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.item_widget_state_added);
      sKeys.put("layout/item_widget_state_available_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.item_widget_state_available);
      sKeys.put("layout/layout_basic_calendar_toolbar_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.layout_basic_calendar_toolbar);
      sKeys.put("layout/layout_basic_calendar_toolbar_expanded_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.layout_basic_calendar_toolbar_expanded);
      sKeys.put("layout/layout_calendar_expanded_legacy_container_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.layout_calendar_expanded_legacy_container);
      sKeys.put("layout/layout_net_carbs_count_toggle_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.layout_net_carbs_count_toggle);
      sKeys.put("layout/layout_recent_search_empty_stub_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.layout_recent_search_empty_stub);
      sKeys.put("layout/layout_region_spinner_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.layout_region_spinner);
      sKeys.put("layout/layout_weight_unit_spinner_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.layout_weight_unit_spinner);
      sKeys.put("layout/recipe_menu_popup_0", keto.droid.zenrovel.com.ketodiettracker.R.layout.recipe_menu_popup);
    }
  }
}
