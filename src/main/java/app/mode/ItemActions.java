/*
 * Callbacks for deleting, editing or copying one recipe item.
 */
package app.mode;

import app.nutrition.Recipe;

public interface ItemActions {

  void onDelete(Recipe item);

  void onEdit(Recipe item);

  void onCopy(Recipe item);
}
