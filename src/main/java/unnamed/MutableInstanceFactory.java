/*
 * Produces an empty message of the given generated message's type via its builder's buildPartial.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class MutableInstanceFactory implements InstanceFactory {
    @Override
    public Object newInstance(Object obj) {
        return ((GeneratedMessageLite) obj).newBuilderForType().buildPartial();
    }
}
