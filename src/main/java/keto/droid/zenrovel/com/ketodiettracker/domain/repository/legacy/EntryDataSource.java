package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import f4.b_2;
import f4.h_2;

import java.util.Date;

import kotlinx.coroutines.flow.f_2;

import nc.d_2;

/**
 * Stores diary entries and exposes them as streams per day or in total.
 */
public interface EntryDataSource {

    b_2 insertEntry(Date date,
                    float calories,
                    float carbs,
                    float fat,
                    float protein,
                    boolean keto,
                    boolean resync);

    f_2 observeEntriesForDay(int id);

    h_2 observeMealsOn(Date date);

    h_2 observeAllEntries();

    h_2 observeDayTotal(Date date);

    /**
     * Suspending lookup that takes a coroutine continuation as its last argument.
     */
    Object getEntryById(int id, d_2 continuation);

}
