package unnamed;

/**
 * Stand-in for protobuf's package-private com.google.protobuf.NewInstanceSchema: makes a new empty
 * message from a message type's default instance.
 */
public interface InstanceFactory {
    Object newInstance(Object defaultInstance);
}
