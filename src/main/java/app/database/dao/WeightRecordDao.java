package app.database.dao;

import app.entity.WellnessEntity;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;

/**
 * Every method is a suspend call taking a Continuation and returns its result as Object.
 */
public interface WeightRecordDao extends BaseDao {
   Object updateNote(WellnessEntity.NoteEntry entry, Continuation continuation);

   Object updateGlucose(WellnessEntity.GlucoseEntry entry, Continuation continuation);

   Object updateFeeling(WellnessEntity.FeelingEntry entry, Continuation continuation);

   Object updateKetones(WellnessEntity.KetonesEntry entry, Continuation continuation);

   /**
    * A one-shot read of the day's row (null when there is none), not a Flow.
    */
   Object getByDate(DbDay day, Continuation continuation);
}
