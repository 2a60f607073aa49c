package app.database.dao

/*
 * Other names under which callers outside this package know some DAO interfaces. The generated
 * Impls implement the interfaces that KetoDB_Impl binds them to; these names point at the same
 * types.
 */

/** The tips DAO (TipDaoImpl), as DiaryDatasource names it. */
typealias TipDao = ExerciseTimer

/** The user_names DAO (UserNameDaoImpl), as the profile data source names it. */
typealias UserNameDao = ConsumedHistoryFlowDao

/** The genders DAO (GenderDao), as the profile data source names it. */
typealias GenderDaoBase = FoodQueryDao

/** The consumed_history DAO (ConsumedHistoryDao). */
typealias ConsumedHistoryDaoBase = FoodIdsQueryDao
