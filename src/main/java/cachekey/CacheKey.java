package cachekey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import util.Checks;

/**
 * Equality and hashCode use only the string key. Value and updater are ignored, so two keys with
 * the same name collide in maps.
 */
public final class CacheKey {
    /** A callback to optionally update new digests. */
    public interface Updater {
        /** @param keyBytes Bytes representing the string key, computed outside of this method */
        void update(@NonNull byte[] keyBytes, @Nullable Object value, @NonNull MessageDigest messageDigest);
    }

    /**
     * Filled lazily from key. volatile makes the array visible to other threads once set. A race
     * only encodes the same bytes twice.
     */
    private volatile byte[] keyBytes;

    @NonNull
    private final String key;

    @Nullable
    private final Object value;

    @NonNull
    private final CacheKey.Updater updater;

    /**
     * Returns a {@code CacheKey} for the given {@link String} key.
     */
    @NonNull
    public static CacheKey ofKey(@NonNull String key) {
        return new CacheKey(key, null /*value=*/, noOpUpdater());
    }

    /**
     * Returns a {@code CacheKey} for the given {@link String} key and nullable value.
     */
    @NonNull
    public static <T> CacheKey of(@NonNull String key, @Nullable T value) {
        return new CacheKey(key, value, noOpUpdater());
    }

    /**
     * Returns a {@code CacheKey} for a given {@link String} key, using the given updater.
     *
     * @param <T> The type of value required to update the key.
     */
    @NonNull
    public static <T> CacheKey ofWithUpdater(@NonNull String key,
                                             @Nullable T value,
                                             @NonNull CacheKey.Updater updater) {
        return new CacheKey(key, value, updater);
    }

    private CacheKey(@NonNull String key,
                     @Nullable Object value,
                     @NonNull CacheKey.Updater updater) {
        this.key = Checks.notEmpty(key);
        this.value = value;
        this.updater = Checks.notNull(updater);
    }

    /** Returns the default value, may be null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public Object getValue() {
        return value;
    }

    /**
     * Updates the given {@link MessageDigest} through this key's updater.
     *
     * @param value Since the value for the option is nullable, both the generic type and the value
     *              are nullable.
     */
    public void updateDigest(@Nullable Object value,
                             @NonNull MessageDigest messageDigest) {
        // The value passed in, not this key's default, reaches the updater. With the no-op updater
        // the digest is left unchanged.
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CacheKey) {
            CacheKey other = (CacheKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @NonNull
    private static CacheKey.Updater noOpUpdater() {
        return NO_OP_UPDATER;
    }

    @NonNull
    private byte[] getKeyBytes() {
        if (keyBytes == null)
            keyBytes = key.getBytes(DigestKey.CHARSET);
        return keyBytes;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the key, labelled Option, and never the value.
        return "Option{"
                + "key='"
                + key
                + '\''
                + '}';
    }

    /**
     * One shared updater that writes nothing, so keys made by ofKey or of add nothing to a digest.
     */
    @SuppressWarnings("unchecked")
    private static final CacheKey.Updater NO_OP_UPDATER = new CacheKey.Updater() {
        @Override
        public void update(@NonNull byte[] keyBytes,
                           @Nullable Object value,
                           @NonNull MessageDigest messageDigest) {
        }
    };
}
