/*
 * A reusable parameterised query that records bound values in per-type arrays and replays them
 * onto a real program in bindTo. Instances are pooled in a static TreeMap keyed by capacity.
 * acquire takes the smallest pooled query whose capacity is at least argCount, or builds a new
 * one; release puts the query back and trims the pool. Callers bind with 1-based indexes up to
 * argCount, hand the query to the database, then release it.
 */
package db.statement;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RoomSqlQuery implements SupportSQLiteQuery, SupportSQLiteProgram {

    /**
     * Keyed by capacity, so when two released queries share a capacity, put keeps only the later
     * one. All access is guarded by locking on this map.
     */
    static final TreeMap<Integer, RoomSqlQuery> pool = new TreeMap<>();

    final long[] longBindings;
    final double[] doubleBindings;
    final String[] stringBindings;
    final byte[][] blobBindings;

    /**
     * For each index, records which typed array holds its value, using the constants below. Index
     * 0 is never read by bindTo.
     */
    private final int[] bindTypes;
    final int capacity;

    private static final int EMPTY = 1;
    private static final int LONG = 2;
    private static final int DOUBLE = 3;
    private static final int STRING = 4;
    private static final int BLOB = 5;
    private volatile String sql;

    int argCount;

    public static RoomSqlQuery acquire(String sql, int argCount) {

        synchronized (pool) {
            // ceilingEntry picks the smallest capacity that is at least argCount. For example,
            // with pooled capacities 2 and 8, a request for 3 gets the 8 query, and bindTo then
            // replays only indexes 1 to 3.
            final Map.Entry<Integer, RoomSqlQuery> entry = pool.ceilingEntry(Integer.valueOf(argCount));
            if (entry != null) {
                // The entry is removed while the lock is held, so a pooled instance goes to
                // exactly one caller.
                pool.remove(entry.getKey());
                RoomSqlQuery roomSqlQuery = entry.getValue();
                roomSqlQuery.init(sql, argCount);
                return roomSqlQuery;
            }
        }
        // Built outside the lock because a new instance touches no shared state.
        RoomSqlQuery query = new RoomSqlQuery(argCount);
        query.init(sql, argCount);
        return query;

    }

    private RoomSqlQuery(int capacity) {
        this.capacity = capacity;
        // One extra slot lets 1-based indexes 1 to capacity fit without shifting. For example,
        // capacity 3 gives arrays of length 4.
        int i = capacity + 1;
        bindTypes = new int[i];
        longBindings = new long[i];
        doubleBindings = new double[i];
        stringBindings = new String[i];
        blobBindings = new byte[i][];
    }

    void init(String query, int argCount) {
        this.sql = query;
        this.argCount = argCount;
    }

    public void release() {
        synchronized (pool) {
            // The key is capacity, not argCount, so the instance goes back under the size of its
            // arrays.
            pool.put(capacity, this);
            trimPool();
        }
    }

    // Once the pool holds more than 15 queries, drops the largest ones down to 10.
    private static void trimPool() {
        if (pool.size() > 15) {
            // size is how many entries to drop. For example, 16 entries give 6, and descending
            // iteration removes the 6 largest capacities, leaving the 10 smallest.
            int size = pool.size() - 10;
            final Iterator<Integer> iterator = pool.descendingKeySet().iterator();
            while (size > 0) {
                iterator.next();
                iterator.remove();
                --size;
            }
        }
    }

    @Override
    public void close() {
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        for (int index = 1; index <= argCount; ++index) {
            // On a fresh instance, an index that was never bound or cleared has type 0, which
            // matches no case, so nothing is bound for it.
            switch (bindTypes[index]) {
                case EMPTY:
                    statement.bindNull(index);
                    break;
                case LONG:
                    statement.bindLong(index, longBindings[index]);
                    break;
                case DOUBLE:
                    statement.bindDouble(index, doubleBindings[index]);
                    break;
                case STRING:
                    statement.bindString(index, stringBindings[index]);
                    break;
                case BLOB:
                    statement.bindBlob(index, blobBindings[index]);
                    break;
            }
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindNull(int index) {
        // Only the type changes here. Any older value left in a typed array stays but is not read,
        // because bindTo goes by the type.
        bindTypes[index] = EMPTY;
    }

    @Override
    public void bindLong(int index, long value) {
        bindTypes[index] = LONG;
        longBindings[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        bindTypes[index] = DOUBLE;
        doubleBindings[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        bindTypes[index] = STRING;
        stringBindings[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        bindTypes[index] = BLOB;
        blobBindings[index] = value;
    }

    @Override
    public int getArgCount() {
        return argCount;
    }

    @Override
    public void clearBindings() {
        // Every slot, index 0 included, becomes EMPTY, so bindTo binds null. The long and double
        // arrays are left as they are, since their values are read only under the LONG or DOUBLE
        // type.
        Arrays.fill(bindTypes, EMPTY);
        Arrays.fill(stringBindings, null);
        Arrays.fill(blobBindings, null);
    }
}
