package unnamed;

/**
 * Stateless factory; each get() boxes a fresh value from IntegerSource.provide().
 */
public final class IntegerSupplier implements Factory<Integer> {
  public static final IntegerSupplier INSTANCE = new IntegerSupplier();

  public static IntegerSupplier getInstance() {
    return INSTANCE;
  }

  public static int getValue() {
    return IntegerSource.provide();
  }

  @Override
  public Integer get() {
    return getValue();
  }
}
