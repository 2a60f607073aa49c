package app.model2

/*
 * Column types of the Room tables. The DAO Impls store the first seven by name (their
 * __X_enumToString/stringToEnum switches list the constants); the last five go through DbConverters
 * by ordinal, so their order must not change.
 */

/** Dream quality of a day (table `dream`). */
enum class DreamQuality { DREAM_MINIMAL, DREAM_MIDL, DREAM_NORMAL, DREAM_HIGH }

/** How a recipe's author signed in (`eatable_user_data.author_type`). */
enum class AuthorType { ANONYMOUS, USERNAME, FACEBOOK, INSTAGRAM }

/** Daily water habit answered in onboarding (`daily_water_intakes`). */
enum class ApiWaterDrink { TWO_GLASSES, SIX_GLASSES, MORE_SIX_GLASSES, TEA }

/** Physical activity level (`daily_effort`). */
enum class PhysicalActivity { SEDENTARY, LIGHTLY_ACTIVE, MODERATELY_ACTIVE, VERY_ACTIVE, EXTREMELY_ACTIVE }

/** Weight goal (`weight_expectations`). */
enum class ApiWeightGoal { LOSE, GAIN, MAINTAIN }

/** Feeling of a wellness entry (`wellness.feeling`), from worst to best. */
enum class ApiFeeling { FEEL_VERY_SAD, FEEL_SAD, FEEL_OK, FEEL_NICE, FEEL_VERY_NICE }

/** Gender answer (`genders`). */
enum class Gender { MALE, FEMALE }

/** Unit of an activity's distance, stored by ordinal. */
enum class DistanceType { KILOMETERS, MILES }

/** Unit of an activity's energy effort, stored by ordinal. */
enum class EnergyEffortType { WATTS }

/** Unit of an activity's custom energy, stored by ordinal. */
enum class KcalType { KCALORIES, KJOULES }

/** Unit of an activity's duration, stored by ordinal. */
enum class TimeType { HOURS, MINUTES }

/** Unit of an activity counted in plain repetitions, stored by ordinal. */
enum class UnclassifiedType { TIMES }
