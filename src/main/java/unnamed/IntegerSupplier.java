/*
 * Exposes the event store's schema version as a Factory, with one shared instance and a static
 * accessor that get() delegates to.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;

/**
 * Stateless factory; each get() boxes a fresh value from EventStoreModule_SchemaVersionFactory.schemaVersion().
 */
public final class IntegerSupplier implements Factory<Integer> {
  public static final IntegerSupplier INSTANCE = new IntegerSupplier();

  public static IntegerSupplier getInstance() {
    return INSTANCE;
  }

  /**
   * Primitive form, for callers that need the int without boxing it through get().
   */
  public static int getValue() {
    return EventStoreModule_SchemaVersionFactory.schemaVersion();
  }

  @Override
  public Integer get() {
    return getValue();
  }
}
