/*
 * Declares suspend-style operations, each completing through a Continuation, for fat summary
 * updates, totals and summaries by year and month.
 */
package app.database.dao;

import app.entity.ConsumableIndex;

import kotlin.coroutines.Continuation;

public interface FatAggregateDao {
  public Object updateFatSummary(ConsumableIndex.IndexUpdate update, Continuation continuation);

  public Object getFatTotals(Continuation continuation);

  public Object summarizeFat(int year, int monthNum, int days, Continuation continuation);
}
