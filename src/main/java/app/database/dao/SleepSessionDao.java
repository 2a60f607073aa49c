package app.database.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import app.model2.RegionCode;

/**
 * Reads of a region's recipe groups by version and bulk inserts, running as suspend calls through
 * the Continuation argument.
 */
public interface SleepSessionDao extends BaseDao {

    Object getGroupsByVersion(RegionCode region, long groupVersion, Continuation continuation);

    Object insertDreams(List dreams, Continuation continuation);

    /** Replaces the region's stored recipe groups with these, in one transaction; returns their new row ids in order. */
    Object replaceGroups(RegionCode region, List groups, Continuation continuation);
}
