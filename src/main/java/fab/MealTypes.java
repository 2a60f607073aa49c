/*
 * Holds two fixed lists of FabItemType, and every caller shares the same instances. The all list
 * holds the meal, water and activity kinds. The extra list holds water, activity and NO_BREAKDOWN.
 */
package fab;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MealTypes {
  public static final MealTypes INSTANCE = new MealTypes();

  /**
   * BREAKFAST through ACTIVITY, in declaration order; NO_BREAKDOWN is left out.
   */
  private static final List allItems = CollectionsKt.listOf(FabItemType.BREAKFAST, FabItemType.LUNCH, FabItemType.DINNER, FabItemType.SNACKS, FabItemType.WATER, FabItemType.ACTIVITY);
  private static final List extraItems = CollectionsKt.listOf(FabItemType.WATER, FabItemType.ACTIVITY, FabItemType.NO_BREAKDOWN);

  public static final int $stable = 8;

  private MealTypes() {
    // Private constructor to enforce singleton pattern
  }

  public final List getAll() {
    return allItems;
  }

  public final List getExtra() {
    return extraItems;
  }
}
