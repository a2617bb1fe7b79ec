/*
 * Base for single-row inserts on a shared compiled statement. Subclasses supply the SQL through
 * createQuery and fill the parameters in bind. insert runs acquire, bind, executeInsert and
 * release in that order.
 */
package db.statement;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class InsertionAdapter<T> extends SharedSqliteStatement {
    protected abstract void bind(SupportSQLiteStatement statement, T t);

    public InsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public final void insert(T entity) {
        SupportSQLiteStatement acquire = acquire();
        try {
            bind(acquire, entity);
            acquire.executeInsert();
        } finally {
            release(acquire);
        }
    }
}
