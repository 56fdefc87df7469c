/*
 * Stateless singleton callback that, when applied to a SQLite database, hands all setup work to
 * DatabaseSchema.runSetup.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseSetupCallback implements DatabaseSchema.Callback
{
  public static final DatabaseSetupCallback INSTANCE = new DatabaseSetupCallback();

  public static DatabaseSchema.Callback getInstance() {
    return INSTANCE;
  }

  @Override
  public void apply(SQLiteDatabase database)
  {
    DatabaseSchema.runSetup(database);
  }
}
