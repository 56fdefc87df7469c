package unnamed;

/**
 * The type BaseTextHolder implements; nothing calls a member through it.
 */
public interface TextHolder {
}
