/*
 * Turns stored daily diet goals into NutritionGoal values and saves new ones, using two stores.
 * getEntryById and observeEntriesForDay read from the coroutine-based dietGoals store. The other
 * reads and insertEntry use the RxJava store dietGoalsDSRX. Every read copies the same six goal
 * fields into a StoredGoal, except observeMealsOn, which builds a CalculatedGoal from body fat,
 * weight, activity and weight-goal streams. The class keeps no state of its own apart from the two
 * stores.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import app.activity2.ItemStore
import app.activity2.MainRepository
import app.diet.Effort
import app.diet.WeightGoal
import app.entity.CurrentWeightEntity
import app.entity.DailyGoalsEntity
import app.entity.FatEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.metrics.EffortMapper
import app.metrics.ExpectationsMapper
import app.metrics.GoalsMapper
import app.model2.DbDay as DBDay
import app.nutrition.Calculator
import app.nutrition.NutritionGoal
import app.nutrition.ValueRange

class DietGoalsRepositoryImpl(
    private val dietGoalsDSRX: ItemStore,
    private val dietGoals: MainRepository
) : EntryDataSource {

    /**
     * The day number is wrapped in DBDay, and the record returned by deleteMeal has its six goal
     * fields copied into a StoredGoal in constructor order.
     */
    override suspend fun getEntryById(i: Int): NutritionGoal.StoredGoal? =
        dietGoals.deleteMeal(DBDay(i)).let {
            NutritionGoal.StoredGoal(it.caloriesGoal, it.carbsGoal, it.fatGoal, it.proteinGoal,
                it.isRecommended, it.isAdvanced)
        }

    override fun observeEntriesForDay(i: Int): Flow<NutritionGoal.StoredGoal?> =
        dietGoals.observeFoods(DBDay(i)).map {
            // A null record from the store is passed on as null instead of failing the stream.
            it?.let {
                NutritionGoal.StoredGoal(
                    it.caloriesGoal, it.carbsGoal, it.fatGoal, it.proteinGoal,
                    it.isRecommended, it.isAdvanced
                )
            }
        }

    override fun observeDayTotal(atDate: Date): Flowable<NutritionGoal.StoredGoal> =
        dietGoalsDSRX.observeItem(DBDay(atDate)).map { dGoals ->
            NutritionGoal.StoredGoal(
                dGoals.caloriesGoal, dGoals.carbsGoal, dGoals.fatGoal, dGoals.proteinGoal,
                dGoals.isRecommended, dGoals.isAdvanced
            )
        }

    /**
     * A GoalsMapper is created and bound once for each emitted list, then applied to every item in
     * it.
     */
    override fun observeAllEntries(): Flowable<List<NutritionGoal.StoredGoal>> =
        dietGoalsDSRX.observeAll().map { it.map(GoalsMapper()::toBodyMetric) }

    override fun observeMealsOn(atDate: Date): Flowable<NutritionGoal.CalculatedGoal> {
        val effortsByCategory =
            dietGoalsDSRX.observeByCategory(DBDay(atDate))
                .map { EffortMapper.toActivityLevel(it.physicalActivity) }
        val effortByName =
            dietGoalsDSRX.observeByName(DBDay(atDate))
                .map { ExpectationsMapper.toGoalType(it.expectations) }
        // Emits a (effort, goal) pair each time either source emits, but only after both have
        // emitted at least once.
        val observePhysicalAndExpectations =
            Flowable.combineLatest(effortsByCategory, effortByName) { effort: Effort, expectations: WeightGoal ->
                effort to expectations
            }

        val dbDay = DBDay(atDate)

        val observeDatePartNin =
            dietGoalsDSRX.observeByDate(dbDay)

        val observeTagPartMax =
            dietGoalsDSRX.observeByTag(dbDay)

        fun combine(
            fatEntity: FatEntity,
            weightEntity: CurrentWeightEntity,
            physicalAndExpectations: Pair<Effort, WeightGoal>
        ): NutritionGoal.CalculatedGoal {
            // Net weight is the non-fat mass, for example weight 80 with 25 percent fat gives 80 ×
            // 75 / 100 = 60.
            return Calculator(
                weight = weightEntity.weight,
                netWeight = weightEntity.weight * (100f - fatEntity.fatPercent) / 100f,
                bodyFatPercentage = fatEntity.fatPercent,
                dailyDietTarget = physicalAndExpectations.second,
                dailyActivity = physicalAndExpectations.first
            ).let {
                NutritionGoal.CalculatedGoal(it, ValueRange.FixedValueRange)
            }
        }

        // The parameter types of combine tie observeByDate to FatEntity and observeByTag to
        // CurrentWeightEntity, so the sources must stay in this order. Nothing is emitted until
        // all three streams have produced a value.
        return Flowable.combineLatest(observeDatePartNin, observeTagPartMax, observePhysicalAndExpectations, ::combine)
    }

    override fun insertEntry(
        date: Date,
        caloriesGoal: Float,
        carbsGoal: Float,
        fatGoal: Float,
        proteinGoal: Float,
        isRecommended: Boolean,
        isAdvanced: Boolean
    ): Completable {
        // The Date is turned into the same DBDay key that the read methods use.
        val newItem = DailyGoalsEntity(DBDay(date), caloriesGoal, carbsGoal, fatGoal, proteinGoal, isRecommended, isAdvanced)
        return dietGoalsDSRX.saveItem(newItem)
    }
}
