/*
 * Keeps a ConsumptionRepository passed in at construction and implements the RepositoryTag marker,
 * but has no members that use the repository.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import app.activity2.ConsumptionRepository;

public class LegacyModule implements RepositoryTag {
    private final ConsumptionRepository preferences;

    public LegacyModule(ConsumptionRepository preferences) {
        this.preferences = preferences;
    }
}
