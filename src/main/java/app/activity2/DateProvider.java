package app.activity2;

import java.util.Date;

/**
 * Returns a stream derived from the given date.
 */
public interface DateProvider {
    f4.h_2 observeDate(Date date);
}
