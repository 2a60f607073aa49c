/*
 * Pairs Flow reads of volume-unit, intake-list and goal data, the latter two taking a double
 * argument, with writes in Kotlin's suspend form, each taking a Continuation and returning Object.
 */
package app.activity2;

import app.model.VolumeUnit;
import app.model.WaterIntakeDto;
import app.model.WaterGoalDto;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface StatsSource {
    Flow<VolumeUnit> observeTotals();

    Object saveTotals(VolumeUnit unit, Continuation<? super Unit> continuation);

    Flow<List<WaterIntakeDto>> observeAverage(double value);

    Object saveAverage(WaterIntakeDto intake, Continuation<? super Unit> continuation);

    Object saveSummary(WaterGoalDto goal, Continuation<? super Unit> continuation);

    Flow<WaterGoalDto> observeMaximum(double value);

    Object saveStats(List<WaterIntakeDto> items, Continuation<? super Unit> continuation);
}
