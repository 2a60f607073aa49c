/*
 * Declares a single lookup that returns a raw RxJava Observable for a Date.
 */
package app.activity2;

import java.util.Date;

public interface DateProvider {
    io.reactivex.rxjava3.core.Observable observeDate(Date date);
}
