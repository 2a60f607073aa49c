/*
 * Read-only view of an entry: owner, name, description, tags, active flag and id.
 */
package app.nutrition;

import java.util.List;

public interface Entry {
    EatableFullId getOwner();

    String getDescription();

    List getTags();

    boolean isActive();

    CookingStepDao getId();

    String getName();
}
