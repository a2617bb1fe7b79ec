package db.statement;

import androidx.room.RoomDatabase;

import j4.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lends one cached compiled statement to one user at a time. A concurrent caller gets a freshly
 * compiled, uncached statement instead.
 */
public abstract class SharedSqliteStatement {
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private final RoomDatabase database;
    private volatile f_2 statement;

    protected abstract String createQuery();

    public SharedSqliteStatement(RoomDatabase database) {
        this.database = database;
    }

    private f_2 createNewStatement() {
        String createQuery = createQuery();
        return database.compileStatement(createQuery);
    }

    private f_2 getStatement(boolean canUseCached) {
        f_2 statement;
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

    public f_2 acquire() {
        assertNotMainThread();
        // The compareAndSet claims the cached statement. If it is already in use, a new statement
        // is compiled.
        return getStatement(inUse.compareAndSet(false, true));
    }

    protected void assertNotMainThread() {
        database.a();
    }

    public void release(f_2 statement) {
        // Only the cached statement clears the in-use flag. A fresh statement passed here is just
        // dropped.
        if (statement == this.statement) {
            inUse.set(false);
        }
    }
}
