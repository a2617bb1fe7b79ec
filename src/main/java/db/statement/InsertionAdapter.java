package db.statement;

import androidx.room.RoomDatabase;

import j4.f_2;

/**
 * Inserts one entity through the shared compiled statement. Subclasses bind the entity's fields.
 */
public abstract class InsertionAdapter<T> extends SharedSqliteStatement {
    protected abstract void bind(f_2 statement, T t);

    public InsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public final void insert(T entity) {
        f_2 acquire = acquire();
        try {
            bind(acquire, entity);
            acquire.d1();
        } finally {
            // Sits in finally, so the cached statement is freed even when binding or executing
            // throws.
            release(acquire);
        }
    }
}
