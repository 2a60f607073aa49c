/*
 * A DataWriter that also reports a DataSource chosen from given options.
 */
package cachekey;

import androidx.annotation.NonNull;

public interface DataSourceProvider extends DataWriter {
    @NonNull DataSource getDataSource(@NonNull CacheOptions options);
}
