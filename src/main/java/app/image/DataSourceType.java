/*
 * Names four places image data can come from: memory cache, memory, disk and network.
 */
package app.image;

public enum DataSourceType {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK,
}
