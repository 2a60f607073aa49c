package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import nc.d_2;

/**
 * A unit of work that takes a coroutine continuation and returns its result.
 */
public interface SuspendTask {
  Object execute(d_2 continuation);
}
