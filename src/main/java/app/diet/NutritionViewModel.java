/*
 * Keeps per-meal nutrient goals and intake for a data-bound stats view. Four BreakdownBase objects
 * each pair a goal base amount with five recorded meal entries and five added entries that
 * recalculate rebuilds from the current MealNutrition. The Builder fills one instance, validates
 * the lists, stores the nutrition and then recalculates; metrics and ring sectors are computed on
 * demand from the live fields. While a weight goal is active, goals scale with the weight entered
 * through weightAmountLive and pendingWeight.
 */
package app.diet;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.MutableLiveData;

import app.chart.PageItem;
import app.nutrition.BreakdownUtils;
import app.nutrition.MealNutrition;
import app.time.DateNormalizer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NutritionViewModel extends BaseObservable {

  /**
   * Carries whether all four nutrients are non-zero; postValue delivers it later on the main
   * thread, so observers briefly keep the old value.
   */
  public final MutableLiveData validLive = new MutableLiveData();
  public final MutableLiveData<Float> weightAmountLive = new MutableLiveData<>(0f);

  private BreakdownBase breakdownA;
  private BreakdownBase breakdownB;
  private BreakdownBase breakdownC;
  private BreakdownBase breakdownD;
  private MealNutrition nutrition = new MealNutrition.NoBreakdown();
  private Date date;
  private float pendingWeight = 0;
  private boolean useNetCarbs = false;
  private boolean weightGoalActive = false;
  private boolean weightVisible = true;
  /**
   * Position whose added entries get the nutrition; a value outside 0 to 4 matches nothing, so
   * nothing is added.
   */
  private int mealIndex = 0;

  private NutritionViewModel() {
  }

  /**
   * Only stores the amounts; the instance is filled when build runs, and the Builder keeps that
   * one instance, so a second build reconfigures and returns the same object.
   */
  public static Builder builder(
      final float baseWeightAmount,
      final float carbsAmount,
      final float fatAmount,
      final float proteinAmount
  ) {

    final NutritionViewModel viewModel = new NutritionViewModel();
    return new Builder() {

      private Date date = DateNormalizer.normalize(Calendar.getInstance().getTime());

      @Override
      public Builder withDate(Date date) {
        this.date = date;
        return this;
      }

      @Override
      public NutritionViewModel build(
          List carbsBreakdown,
          List fatBreakdown,
          List proteinBreakdown,
          List caloriesBreakdown,
          MealNutrition nutrition,
          boolean useNetCarbs
      ) {
        viewModel.useNetCarbs = useNetCarbs;
        viewModel.mealIndex = BreakdownUtils.toIndex(nutrition);
        // The lists go in order into A to D together with the four amounts; validateBreakdown
        // throws a RuntimeException for any list that does not have exactly five entries.
        viewModel.createBreakdownA(baseWeightAmount, Breakdown.validateBreakdown(carbsBreakdown));
        viewModel.createBreakdownB(carbsAmount, Breakdown.validateBreakdown(fatBreakdown));
        viewModel.createBreakdownC(fatAmount, Breakdown.validateBreakdown(proteinBreakdown));
        viewModel.createBreakdownD(proteinAmount, Breakdown.validateBreakdown(caloriesBreakdown));
        viewModel.date = date;
        viewModel.nutrition = nutrition;
        viewModel.validLive.postValue(isNutritionValid(nutrition));
        // Runs last because it reads the nutrition, mealIndex and useNetCarbs set above.
        viewModel.recalculate();
        return viewModel;
      }

    };
  }

  private void createBreakdownA(float baseWeightAmount, List build) {
    breakdownA = new LoseBreakdown(baseWeightAmount, build);
  }

  private void createBreakdownB(float carbsAmount, List breakdown) {
    breakdownB = new MaintainBreakdown(carbsAmount, breakdown);
  }

  private void createBreakdownC(float fatAmount, List breakdown) {
    breakdownC = new DetailedBreakdown(fatAmount, breakdown);
  }

  private void createBreakdownD(float proteinAmount, List breakdown) {
    breakdownD = new GainBreakdown(proteinAmount, breakdown);
  }

  private static boolean isNutritionValid(MealNutrition nutrition) {
    return hasAllNutrients(nutrition);
  }

  private static boolean hasAllNutrients(MealNutrition meal) {
    return meal.getCalories() != 0 && meal.getProtein() != 0 && meal.getFat() != 0 && meal.getCarbs() != 0;
  }

  // the numbers are data-binding property ids
  private void notifyWeightChanged() {
    // weightMultiplier ignores both weights while no goal is active, so the goal properties only
    // need refreshing when one is.
    if (weightGoalActive) {
      notifyPropertyChanged(9);
      notifyPropertyChanged(22);
      notifyPropertyChanged(11);
      notifyPropertyChanged(44);
    }
  }

  /**
   * Starts each breakdown from five fresh zero entries so repeated calls never accumulate, then
   * adds calories, carbs or net carbs, fat and protein to the mealIndex entry of A, B, C and D
   * respectively.
   */
  private void recalculate() {

        BreakdownBase.setAmountsOf(breakdownA, Breakdown.createDefaults());
        BreakdownBase.setAmountsOf(breakdownB, Breakdown.createDefaults());
        BreakdownBase.setAmountsOf(breakdownC, Breakdown.createDefaults());
        BreakdownBase.setAmountsOf(breakdownD, Breakdown.createDefaults());

    // Only A's positions are checked; B, C and D are read at the same index because createDefaults
    // lays out every list alike, so mealIndex 2 hits index 2.
    for(int i = 0; i < 5; i++) {
      Breakdown carbs = (Breakdown) BreakdownBase.amountsOf(breakdownA).get(i);
      if (carbs.getPosition() == mealIndex) {
        Breakdown fat = (Breakdown) BreakdownBase.amountsOf(breakdownB).get(i);
        Breakdown protein = (Breakdown) BreakdownBase.amountsOf(breakdownC).get(i);
        Breakdown calories = (Breakdown) BreakdownBase.amountsOf(breakdownD).get(i);
        carbs.addAmount(nutrition.getCalories());
        fat.addAmount(useNetCarbs ? nutrition.getNetCarbs() : nutrition.getCarbs());
        protein.addAmount(nutrition.getFat());
        calories.addAmount(nutrition.getProtein());
        break;
      }
    }

    notifyPropertyChanged(9);
    notifyPropertyChanged(22);
    notifyPropertyChanged(11);
    notifyPropertyChanged(44);

    notifyPropertyChanged(13);
    notifyPropertyChanged(42);
    notifyPropertyChanged(55);

    if (weightVisible) {
      notifyPropertyChanged(31);
    }

  }

  /**
   * Gives 1 with no active goal, otherwise 1 plus both weights over A's base: base 2000, pending
   * 100 and weight 100 give 1.1. A zero base makes the float division infinite or NaN.
   */
  private float weightMultiplier() {
    return 1 + (weightGoalActive ? (pendingWeight + (float) weightAmountLive.getValue()) / BreakdownBase.baseAmountOf(breakdownA) : 0);
  }

  /**
   * Sums B, C and D's recorded plus added amounts at a position times 4, 9 and 4, leaving A out:
   * amounts of 10, 5 and 20 give 40 + 45 + 80 = 165.
   */
  private float combinedAmount(int position) {
    return
        ((float) breakdownB.getTotalsFor(position).getAmount() * breakdownB.getMultiplier()) +
            ((float) breakdownC.getTotalsFor(position).getAmount() * breakdownC.getMultiplier()) +
            ((float) breakdownD.getTotalsFor(position).getAmount() * breakdownD.getMultiplier());
  }

  /**
   * Calls recalculate because notifyWeightChanged does nothing once the goal is off.
   */
  public void setWeightGoalActive(boolean value) {
    if (this.weightGoalActive != value) {
      this.weightGoalActive = value;
      this.recalculate();
    }
  }

  public void setWeightAmount(float amount) {
    if (((float) this.weightAmountLive.getValue()) != amount) {
      this.weightAmountLive.setValue(amount);
      this.notifyWeightChanged();
    }
  }

  public void setPendingWeight(float amount) {
    if (pendingWeight != amount) {
      pendingWeight = amount;
      notifyWeightChanged();
    }
  }

  /**
   * Swaps in an empty NoBreakdown, posts invalid and recomputes the added entries; the recorded
   * lists and both weights are kept.
   */
  public void reset() {
    this.weightVisible = true;
    MealNutrition mealNutrition = new MealNutrition.NoBreakdown();
    this.nutrition = mealNutrition;
    this.validLive.postValue(false);
    this.recalculate();
  }

  /**
   * Moves the input into pendingWeight and zeroes it, so pending 1 and weight 2 become 3 and 0;
   * their sum, which is all weightMultiplier reads, is unchanged, so nothing is notified.
   */
  public void commitPendingWeight() {
    this.pendingWeight += (float) this.weightAmountLive.getValue();
    this.weightAmountLive.setValue(0.0F);
  }

  public BreakdownBase getBreakdownA() {
    return breakdownA;
  }

  public BreakdownBase getBreakdownB() {
    return breakdownB;
  }

  public Date getDate() {
    return date;
  }

  public BreakdownBase getBreakdownC() {
    return breakdownC;
  }

  public BreakdownBase getBreakdownD() {
    return breakdownD;
  }

  public boolean isValid() {
    return true;
  }

  // The breakdowns under the names the stats header binds (A calories, B carbs, C fat, D protein).
  public BreakdownBase getCalories() {
    return breakdownA;
  }

  public BreakdownBase getCarbs() {
    return breakdownB;
  }

  public BreakdownBase getFat() {
    return breakdownC;
  }

  public BreakdownBase getProtein() {
    return breakdownD;
  }

  public class MaintainBreakdown extends BreakdownBase {

    public MaintainBreakdown(float baseAmount, List breakdowns) {
      super(baseAmount, breakdowns);
    }

    @Override
    public int getTotal() {
      return Math.round(sumBreakdownAmounts(-1));
    }

    @Override
    protected float getMultiplier() {
      return 4.f;
    }
  }

  public class GainBreakdown extends BreakdownBase {

    public GainBreakdown(float baseAmount, List breakdowns) {
      super(baseAmount, breakdowns);
    }

    @Override
    public int getTotal() {
      return Math.round(sumBreakdownAmounts(-1));
    }

    @Override
    protected float getMultiplier() {
      return 4.f;
    }
  }

  public class DetailedBreakdown extends BreakdownBase {

    public DetailedBreakdown(float baseAmount, List breakdowns) {
      super(baseAmount, breakdowns);
    }

    @Override
    public int getTotal() {
      return Math.round(sumBreakdownAmounts(-1));
    }

    @Override
    protected float getMultiplier() {
      return 9.f;
    }

    @Override
    public Metric2 getMetricFor(int position) {
      return new Metric2() {
        @Override
        public int getValue() {
          return Math.round((getWeightedAmount() / (getMultiplier())) - sumBreakdownAmounts(position) - sumAmounts(position));
        }

        @Override
        public int getPercent() {
          // If D or B has anything here, C takes what their rounded percents leave, so the three
          // total exactly 100; for example, 24 and 48 leave 28.
          if (breakdownD.getTotalsFor(position).getAmount() != 0 || breakdownB.getTotalsFor(position).getAmount() != 0) {
            return 100 - breakdownD.getMetricFor(position).getPercent() - breakdownB.getMetricFor(position).getPercent();
          }
            // Only C has amounts here, giving its own share, which is 100 when C has any amount;
            // all zero gives 0/0, which is NaN, and Math.round turns that into 0.
            return Math.round((sumBreakdownAmounts(position) * (getMultiplier()) + sumAmounts(position) * (getMultiplier())) * 100 / combinedAmount(position));
        }
      };
    }
  }

  public class LoseBreakdown extends BreakdownBase {

    public LoseBreakdown(float baseAmount, List breakdowns) {
      super(baseAmount, breakdowns);
    }

    @Override
    public int getTotal() {
      return Math.round(sumBreakdownAmounts(-1));
    }

    @Override
    protected float getMultiplier() {
      return 1f;
    }

  }

  public interface Builder {
    Builder withDate(Date date);

    NutritionViewModel build(
        List carbsBreakdown,
        List fatBreakdown,
        List proteinBreakdown,
        List caloriesBreakdown,
        MealNutrition nutrition,
        boolean useNetCarbs
    );

  }

  public interface Totals {
    int getTotal();

    float getAmount();
  }

  /**
   * Inner class: its metrics read the enclosing model's weightMultiplier and combinedAmount at
   * call time, so they follow later weight and goal changes.
   */
  public abstract class BreakdownBase implements Totals {
    private final float baseAmount;
    private final List breakdowns;
    private List amounts;

    public BreakdownBase(float baseAmount, List breakdowns) {
      this.baseAmount = baseAmount;
      // A read-only view, which still shows changes made through the caller's own reference.
      this.breakdowns = Collections.unmodifiableList(breakdowns);
      // Zero copies at the recorded positions; recalculate replaces this list with five defaults
      // right after build creates the breakdown.
      this.amounts = new ArrayList(breakdowns.size());
      Iterator iterator = breakdowns.iterator();

      while (iterator.hasNext()) {
        Breakdown b = (Breakdown) iterator.next();
        this.amounts.add(new Breakdown(b.getPosition(), 0F));
      }

    }

    public float getAmount() {
      return Proportions.amountOf(this);
    }

    /**
     * Goal scaled by weightMultiplier: base 2000 at 1.1 gives 2200.
     */
    public final float getWeightedAmount() {
      return baseAmount * (weightMultiplier());
    }

    public final boolean hasWeightedAmount() {
      return getWeightedAmount() != 0;
    }

    protected abstract float getMultiplier();

    public List<Breakdown> getAmounts() {
      return amounts;
    }

    public List<Breakdown> getBreakdowns() {
      return breakdowns;
    }

    public Totals getTotalsFor(final int position) {
      return new Totals() {
        @Override
        public float getAmount() {
          return sumBreakdownAmounts(position) + sumAmounts(position);
        }

        public int getTotal() {
          return 0;
        }
      };
    }

    /**
     * Position -1 sums every recorded entry; otherwise it sums all entries at that position,
     * duplicates included.
     */
    protected float sumBreakdownAmounts(int position) {
      float amount = 0;
      List<Breakdown> amounts = BreakdownBase.this.getBreakdowns();
      for (Breakdown item : amounts) {
        if (position == -1 || item.getPosition() == position) {
          amount += item.getAmount();
        }
      }

      return amount;
    }

    protected float sumAmounts(int position) {
      float amount = 0;
      List<Breakdown> amounts = BreakdownBase.this.amounts;
      for (Breakdown item : amounts) {
        // A given position takes only the first matching added entry; -1 matches no default
        // position and so sums all entries.
        if (item.getPosition() == position) {
          amount = item.getAmount();
          break;
        }
        if (position == -1) {
          amount += item.getAmount();
        }
      }

      return amount;
    }

    public final Metric2 getTotalMetric() {
      return this.getMetricFor(-1);
    }

    public Metric2 getMetricFor(final int position) {
      return new Metric2() {
        @Override
        public int getValue() {
          // Goal left in this breakdown's unit: base 200 at multiplier 1 over factor 4 is 50, less
          // 10 recorded and 5 added, which gives 35.
          return Math.round((getWeightedAmount() / (getMultiplier())) - sumBreakdownAmounts(position) - sumAmounts(position));
        }
        @Override
        public int getPercent() {
          // Rounded share of combinedAmount: B with 10 in the 165 example gives 4000 / 165 = 24.2,
          // so 24; an all-zero position gives NaN, which rounds to 0.
          return Math.round(((sumBreakdownAmounts(position) * (getMultiplier())) + (sumAmounts(position) * (getMultiplier()))) * 100 / combinedAmount(position));
        }
      };
    }

    public List getItems() {
      return buildItems(breakdowns);
    }

    /**
     * Pairs recorded and added entries by list order, one item per pair, stopping at the shorter
     * list.
     */
    protected List buildItems(List breakdowns) {
      Iterator<Breakdown> breakdownsIterator = breakdowns.iterator();
      Iterator<Breakdown> amountsIterator = amounts.iterator();

      List itemPages = new ArrayList(breakdowns.size());

      while (breakdownsIterator.hasNext() && amountsIterator.hasNext()) {
        Breakdown breakdown = breakdownsIterator.next();
        Breakdown amount = amountsIterator.next();
        // Items hold the Breakdown objects present now; recalculate installs new added objects, so
        // call getItems again to see them.
        itemPages.add(new PageItem() {
          public float getAddedFraction() {
            return amount.getAmount() / (float) (getWeightedAmount() / getMultiplier());
          }

          public int getPosition() {
            return breakdown.getPosition();
          }

          public float getRecordedFraction() {
            return breakdown.getAmount() / (float) (getWeightedAmount() / getMultiplier());
          }

          public boolean hasAdded() {
            return amount.getAmount() != 0;
          }

          public boolean hasRecorded() {
            return breakdown.getAmount() != 0;
          }
        });
      }

      return itemPages;
    }

    /**
     * The ring sectors of the circle diagram, one a meal: the share of the goal recorded and added,
     * marked when the meal has food, in error from the sector where the running share passes the goal.
     */
    public List<model.PageItem> getValues() {
      List<model.PageItem> values = new ArrayList<>();
      // Sector values are computed here, so the returned sectors do not follow later changes.
      float share = 0;
      for (Object o : getItems()) {
        final PageItem item = (PageItem) o;
        final float value = item.getRecordedFraction() + item.getAddedFraction();
        share += value;
        // With fractions 0.6 then 0.5, the running share reaches 1.1 at the second sector, which
        // is the first one flagged.
        final boolean over = share > 1;
        values.add(new model.PageItem() {
          public float getValue() {
            return value;
          }

          public boolean isMarked() {
            return item.hasRecorded() || item.hasAdded();
          }

          public boolean isError() {
            return over;
          }

          public int getPosition() {
            return item.getPosition();
          }
        });
      }
      return values;
    }

    public static float baseAmountOf(BreakdownBase breakdownBase) {
      return breakdownBase.baseAmount;
    }

    public static List amountsOf(BreakdownBase breakdownBase) {
      return breakdownBase.amounts;
    }

    public static void setAmountsOf(BreakdownBase breakdownBase, List amounts) {
      breakdownBase.amounts = amounts;
    }
  }

}
