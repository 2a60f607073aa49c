/*
 * Abstract data-binding BaseObservable shared as the parent of diet models.
 */
package app.diet;

import androidx.databinding.BaseObservable;

public abstract class ObservableModel extends BaseObservable {}
