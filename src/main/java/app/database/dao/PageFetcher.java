/*
 * Declares one suspending fetch taking three ints, result untyped.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;

public interface PageFetcher {
   Object fetchPage(int first, int second, int third, Continuation continuation);
}
