package app.database;

import validation.AppDatabase;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds only the database reference; there are no statements.
 */
public final class EmptyDaoImpl implements EmptyDao {
  public final AppDatabase __db;

  public EmptyDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // flags are created but never kept
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }
}
