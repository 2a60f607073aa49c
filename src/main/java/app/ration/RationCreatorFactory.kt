/*
 * Builds an ActionProcessor for ration creation around the BreakdownRepository it is given.
 */
package app.ration

import app.food.ActionProcessor
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository

class RationCreatorFactory {
    /**
     * Each call creates a new processor that shares the repository passed in.
     */
    fun create(
        rationCreatorRepository: BreakdownRepository
    ): ActionProcessor = ActionProcessor.RationCreatorProcessor(rationCreatorRepository)
}
