package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import f4.b_2;
import f4.h_2;

import java.util.Date;

/**
 * Tracks the selected diary date and publishes the day's nutrition view model for it.
 */
public interface DiaryRepository  {

    h_2 observeSummaries();

    Date getDate();

    b_2 deleteAll();

    h_2 observeAndPublish();

    h_2 observeLatest();

    b_2 updateDate(Date date);

    b_2 saveRecord();

    void refresh();

}
