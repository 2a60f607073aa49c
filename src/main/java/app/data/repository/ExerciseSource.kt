/*
 * Serves exercise lists to callers as reactive streams, reading and writing through a ListStore
 * and turning stored records into Exercise models. Most read paths start from the translation
 * stream: getTranslatedNames picks a list key for the user's language, and a store stream is
 * switched onto that key. combineLatest then pairs that stream with a converter built from the
 * current country's RegionSettings, so output is rebuilt when the data, the language or the
 * country changes. getSortedExercises adds ordering, merging and the custom-only filter on top of
 * these streams, and writes map models to records with ActivityMapper.
 */
package app.data.repository

import app.activity2.ListStore
import app.diet.CustomDistanceExercise
import app.diet.Exercise
import app.diet.RegionSettings
import app.diet.SortOrder
import app.diet.UnclassifiedExercise
import app.entity.ActivityTemplateEntity
import app.metrics.RelationMapper as ActivityConverter
import app.metrics.ActivityMapper
import app.metrics.MetricResolver
import app.metrics.MetricTypeConverter
import app.metrics.EntityMapper as TemplateConverter
import app.model2.dayNumber
import app.model2.DbDay
import app.data.repository.DateRepository.Defaults as DateHelper
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import java.util.Date
import translation.TranslationStore

interface ExerciseSource {
	fun recordExercises(exercises: List<Exercise<*>>): Completable
	fun searchExercises(name: String): Flowable<List<Exercise<*>>>
	fun getSortedExercises(sortOrderUI: SortOrder, search: String, customOnly: Boolean): Flowable<List<Exercise<*>>>
	fun getStatsForDate(date: Date): Flowable<List<Exercise<*>>>
	fun getStatsBetween(startDay: Int, endDay: Int): Flowable<List<Pair<Date, Exercise<*>>>>
	fun addExercise(exercise: Exercise<*>): Completable
	fun removeExercise(exercise: Exercise<*>): Completable

	class ExerciseSourceImpl(
		private val translationsProvider: TranslationStore,
		rxDietStatsDS: ListStore
	) : ExerciseSource {
		val statsDataSource = rxDietStatsDS
		val alphabeticComparator = Comparator<Exercise<*>> { a, b -> compareByName(a, b) }
		/**
		 * Puts exercises whose isRunning is true first: for a true and b false,
		 * false.compareTo(true) is negative, so a sorts ahead.
		 */
		val favoriteFirstComparator = Comparator<Exercise<*>> { a, b -> compareByFavorite(a, b) }

		private fun compareByFavorite(a: Exercise<*>, b: Exercise<*>): Int {
			return b.isRunning.compareTo(a.isRunning)
		}

		private fun compareByName(a: Exercise<*>, b: Exercise<*>): Int {
			return a.description.compareTo(b.description)
		}

		private fun toExerciseModels(
			entities: List<ActivityTemplateEntity>,
			converter: TemplateConverter
		): List<Exercise<*>> {
			val result = ArrayList<Exercise<*>>(entities.size)
			for (entity in entities) {
				val exercise = converter.toModel(entity)
				// Each model's start is reset to 0L while its startDate is kept.
				result.add(exercise.withStart(0L, exercise.startDate))
			}
			return result
		}

		private fun toRecentModels(
			entities: List<ActivityTemplateEntity>,
			converter: TemplateConverter
		): List<Exercise<*>> {
			val result = ArrayList<Exercise<*>>(entities.size)
			for (entity in entities) {
				val exercise = converter.toModel(entity)
				// Does the same start reset as toExerciseModels, so frequent and recent lists look
				// alike.
				result.add(exercise.withStart(0L, exercise.startDate))
			}
			return result
		}

		override fun recordExercises(exercises: List<Exercise<*>>): Completable {
			// All records go to the store in a single saveLists call.
			val models = exercises.map { ActivityMapper.toRecord(it) }
			return statsDataSource.saveLists(models)
		}

		private fun getTranslatedNames(): Flowable<String> {
			// switchMapSingle drops a pending language check when a newer translation arrives.
			// distinctUntilChanged then stops a repeated key from making downstream switchMaps
			// resubscribe. LATEST keeps only the newest key when consumers lag.
			return translationsProvider.observeTranslations()
				.switchMapSingle { translation ->
					statsDataSource.observeListState()
						.map { availableLanguages ->
							// Fall back to English when no list exists for the user's language
							if (availableLanguages.contains(translation.language.name)) {
								translation.language.name
							} else {
								"EN"
							}
						}
				}
				.distinctUntilChanged().toFlowable(BackpressureStrategy.LATEST)
		}

		fun getFrequentExercises(): Flowable<List<Exercise<*>>> {
			return getTranslatedNames()
				.switchMap { name -> statsDataSource.observeListByKey(name) }
				.let { data ->
					Flowable.combineLatest(
						data,
						getDefaultRegionData().map { TemplateConverter(it) }
					) { entities, converter ->
						toExerciseModels(
							entities = entities,
							converter = converter
						)
					}
				}
		}

		fun getRecentExercises(): Flowable<List<Exercise<*>>> {
			return getTranslatedNames()
				.switchMap { name -> statsDataSource.observeList(name) }
				.let { data ->
					Flowable.combineLatest(
						data,
						getDefaultRegionData().map { TemplateConverter(it) }
					) { entities, converter ->
						toRecentModels(
							entities = entities,
							converter = converter
						)
					}
				}
		}

		private fun getDefaultRegionData(): Flowable<RegionSettings> =
			translationsProvider.observeTranslations()
				.map { it.country }
				.distinctUntilChanged().toFlowable(BackpressureStrategy.LATEST)
				.map { RegionSettings.createFor(it) }

		override fun searchExercises(name: String): Flowable<List<Exercise<*>>> {
			return getTranslatedNames()
				.switchMap { language ->
					statsDataSource.observeListPair(name, language)
				}
				.let { data ->
					Flowable.combineLatest(
						data,
						getDefaultRegionData().map { TemplateConverter(it) }
					) { list, consumer ->
						list.map { consumer.toModel(it) }
					}
				}
		}

		override fun getSortedExercises(sortOrderUI: SortOrder, search: String, customOnly: Boolean) =
			when (sortOrderUI) {
				SortOrder.Alphabetic -> {
					searchExercises(search)
						.map { list ->
							list.sortedWith { a, b ->
								val favoriteComparison = favoriteFirstComparator.compare(a, b)
								if (favoriteComparison != 0) favoriteComparison
								else alphabeticComparator.compare(a, b)
							}
						}
				}
				SortOrder.AlphabeticInverse -> {
					searchExercises(search)
						.map { list ->
							list.sortedWith { a, b ->
								val favoriteComparison = favoriteFirstComparator.compare(a, b)
								if (favoriteComparison != 0) favoriteComparison
								else alphabeticComparator.compare(b, a)
							}
						}
				}
				SortOrder.Frequent -> {
					getFrequentExercises()
						.switchMap { frequent ->
							searchExercises(search)
								.map { items -> frequent.toMutableSet().apply { addAll(items) }.toList() }
						}
						.map { items -> items.filter { exercise -> exercise.description.contains(search) } }
				}
				SortOrder.Recent -> {
					getRecentExercises()
						.map { items -> items.filter { it.description.contains(search) } }
						.switchMap { recent ->
							searchExercises(search)
								.map { items -> recent.toMutableSet().apply { addAll(items) }.toList() }
						}
				}
			}.map { list ->
				if (customOnly) {
					// When customOnly is set, every sort order ends up keeping only
					// CustomDistanceExercise and UnclassifiedExercise.
					list.filter { exercise ->
						exercise is CustomDistanceExercise || exercise is UnclassifiedExercise
					}
				} else list
			}

		override fun getStatsForDate(date: Date): Flowable<List<Exercise<*>>> {
			// Reads the sessions stored under the day derived from date. Each session is converted
			// with a region-aware ActivityConverter.
			val rxDietStats = statsDataSource.observeListItems(DbDay(date))
			return Flowable.combineLatest(
				rxDietStats,
				getDefaultRegionData().map { ActivityConverter(it, MetricResolver(MetricTypeConverter())) }
			) { sessions, consumer ->
				sessions.map { session ->
					consumer.toModel(session)
				}
			}
		}

		override fun getStatsBetween(startDay: Int, endDay: Int): Flowable<List<Pair<Date, Exercise<*>>>> =
			Flowable.combineLatest(
				statsDataSource.observeListRange(DbDay(startDay), DbDay(endDay)),
				getDefaultRegionData().map { ActivityConverter(it, MetricResolver(MetricTypeConverter())) }
			) { sessions, consumer ->
				sessions.map { session ->
					DateHelper.toDate(session.activityEntity.date.dayNumber) to
						consumer.toModel(session)
				}
			}

		override fun addExercise(exercise: Exercise<*>): Completable =
			statsDataSource.saveList(ActivityMapper.toRecord(exercise))

		override fun removeExercise(exercise: Exercise<*>): Completable =
			statsDataSource.deleteList(ActivityMapper.toRecord(exercise))
	}
}
