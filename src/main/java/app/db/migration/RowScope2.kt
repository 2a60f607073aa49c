package app.db.migration

/**
 * Row callbacks can read, write and choose a target table all through this one scope.
 */
interface RowScope2 : PrefsWriter, PrefsReader, TableSelector
