/*
 * Declares a single cancel operation with no arguments or result.
 */
package functions;

public interface CoreModule
{
  void cancel();
}
