package app.activity2;

import app.model.VolumeUnit;
import app.model.WaterIntakeDto;
import app.model.WaterGoalDto;

import java.util.List;

import nc.d_2;

/**
 * Observers return flows; each save takes a continuation and suspends until the write finishes.
 */
public interface StatsSource {
    kotlinx.coroutines.flow.f_2 observeTotals();

    Object saveTotals(VolumeUnit unit, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeAverage(double value);

    Object saveAverage(WaterIntakeDto intake, d_2 continuation);

    Object saveSummary(WaterGoalDto goal, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeMaximum(double value);

    Object saveStats(List items, d_2 continuation);
}
