/*
 * Marker interface with no members; implementers such as LegacyModule are only tagged by it.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

public interface RepositoryTag {
}
