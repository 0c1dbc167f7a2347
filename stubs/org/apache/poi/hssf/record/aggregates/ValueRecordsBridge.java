// Not a stand-in: POI itself is the real org.apache.poi:poi 3.17. Some of POI's own internal code
// was merged into the app's classes and refers to members that POI keeps to its own package; this
// file, placed in that package, hands them on unchanged.
package org.apache.poi.hssf.record.aggregates;

import java.lang.reflect.Field;

import org.apache.poi.hssf.record.CellValueRecordInterface;

/** The private cell table of a ValueRecordsAggregate (rows of cells), reached by reflection. */
public final class ValueRecordsBridge
{
    private ValueRecordsBridge()
    {
    }

    public static CellValueRecordInterface[][] records(ValueRecordsAggregate aggregate)
    {
        try
        {
            Field field = ValueRecordsAggregate.class.getDeclaredField("records");
            field.setAccessible(true);
            // The aggregate's own array comes back, so changes to it reach POI; a missing field
            // becomes an IllegalStateException.
            return (CellValueRecordInterface[][]) field.get(aggregate);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("POI's ValueRecordsAggregate has no records table", e);
        }
    }
}
