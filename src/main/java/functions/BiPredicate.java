/*
 * Tests two untyped objects together and returns true or false.
 */
package functions;

public interface BiPredicate
  {
    boolean test(Object object1, Object object2);
  }
