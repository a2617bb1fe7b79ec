/*
 * Shares one lazily compiled statement per instance among callers. acquire gives the cached
 * statement to the caller who flips inUse from false to true, and compiles a fresh statement for
 * anyone who finds it taken. release clears the flag only when handed the cached statement, so
 * callers must pass back exactly what acquire returned.
 */
package db.statement;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSqliteStatement {
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private final RoomDatabase database;
    private volatile SupportSQLiteStatement statement;

    protected abstract String createQuery();

    public SharedSqliteStatement(RoomDatabase database) {
        this.database = database;
    }

    private SupportSQLiteStatement createNewStatement() {
        String createQuery = createQuery();
        return database.compileStatement(createQuery);
    }

    private SupportSQLiteStatement getStatement(boolean canUseCached) {
        SupportSQLiteStatement statement;
        if (canUseCached) {
            if (this.statement == null) {
                this.statement = createNewStatement();
            }
            statement = this.statement;
        } else {
            statement = createNewStatement();
        }
        return statement;
    }

    public SupportSQLiteStatement acquire() {
        assertNotMainThread();
        // compareAndSet succeeds for one holder at a time. Callers that lose get an uncached
        // statement, which release later ignores.
        return getStatement(inUse.compareAndSet(false, true));
    }

    protected void assertNotMainThread() {
        database.assertNotMainThread();
    }

    public void release(SupportSQLiteStatement statement) {
        // A reference comparison, so only the cached instance frees the slot.
        if (statement == this.statement) {
            inUse.set(false);
        }
    }
}
