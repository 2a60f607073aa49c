/*
 * Maps CacheKey objects to option values. Lookups fall back to the key's own default value, and
 * addToDigest lets each stored key's updater write its value into a MessageDigest. Equality and
 * hashing use only the stored entries, so two option sets match only if they hold equal keys with
 * equal values.
 */
package cachekey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

import util.CachedHashArrayMap;

public final class CacheOptions implements DigestKey {
    private final ArrayMap values = new CachedHashArrayMap();

    @Override
    public void addToDigest(@NonNull MessageDigest messageDigest) {
        // Entries are visited by index, so the digest input follows the map's internal order, not
        // the order in which set was called.
        for (int i = 0; i < values.size(); i++)
            applyUpdate((CacheKey) values.keyAt(i), values.valueAt(i), messageDigest);
    }

    /**
     * Returns the stored value for the requested {@link CacheKey} if one is set, or the default value
     * provided by {@link CacheKey#getValue()}.
     */
    @Nullable
    public Object get(@NonNull CacheKey CacheKey) {
        // containsKey is checked before get so that an explicitly stored null is kept. After
        // set(k, null), get(k) returns null and not k's default.
        return values.containsKey(CacheKey) ? values.get(CacheKey) : CacheKey.getValue();
    }

    /** Adds all options from the given {@link CacheOptions}. */
    public void putAll(@NonNull CacheOptions other) {
        // Entries from other replace same-key entries here. Keys are equal when their key strings
        // match, so a CacheKey with the same string but a different updater or default overwrites
        // the existing one.
        values.putAll((SimpleArrayMap) other.values);
    }

    /**
     * Adds the given key value pair.
     */
    @NonNull
    public <T> CacheOptions set(@NonNull CacheKey CacheKey, @Nullable T value) {
        values.put(CacheKey, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CacheOptions) {
            CacheOptions other = (CacheOptions) o;
            // Defaults do not count. Options that store a key with its default value are unequal
            // to options that leave that key unset.
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }

    @SuppressWarnings("unchecked")
    private static void applyUpdate(@NonNull CacheKey CacheKey,
                                    @Nullable Object value,
                                    @NonNull MessageDigest md) {
        CacheKey.updateDigest(value, md);
    }
}
