package unnamed;

import com.google.android.datatransport.runtime.EventInternal;

/**
 * Stand-in for transport-runtime's package-private AutoValue_BackendRequest: the value class behind
 * LogRequest and its builder, which requires the events.
 */
final class LogRequestImpl extends LogRequest {
    /**
     * Unlike the AutoValue class it stands in for, this one has no equals, hashCode or toString,
     * so two requests with the same events and extras are not equal.
     */
    private final Iterable<EventInternal> events;
    private final byte[] extras;

    private LogRequestImpl(Iterable<EventInternal> events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }

    @Override
    public Iterable<EventInternal> getEvents() {
        return events;
    }

    @Override
    public byte[] getExtras() {
        return extras;
    }

    static final class Builder extends LogRequest.Builder {
        private Iterable<EventInternal> events;
        private byte[] extras;

        @Override
        public LogRequest build() {
            if (events == null) {
                throw new IllegalStateException("Missing required properties: events");
            }
            return new LogRequestImpl(events, extras);
        }

        @Override
        public LogRequest.Builder setEvents(Iterable<EventInternal> events) {
            if (events == null) {
                throw new NullPointerException("Null events");
            }
            this.events = events;
            return this;
        }

        @Override
        public LogRequest.Builder setExtras(byte[] extras) {
            this.extras = extras;
            return this;
        }
    }
}
