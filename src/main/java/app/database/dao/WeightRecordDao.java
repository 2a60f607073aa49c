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
    * Unlike the other observers, this one takes a Continuation and returns Object rather than a
    * Flow.
    */
   Object observeWeights(DbDay day, Continuation continuation);
}
