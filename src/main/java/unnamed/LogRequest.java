/*
 * Abstract value type pairing an iterable of EventInternal with an extras byte array. newBuilder
 * supplies LogRequestImpl's builder, whose setters chain before build.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;

public abstract class LogRequest {

    public static abstract class Builder {
        public abstract LogRequest build();

        public abstract Builder setEvents(Iterable<EventInternal> events);

        public abstract Builder setExtras(byte[] extras);
    }

    public static Builder newBuilder() {
        return new LogRequestImpl.Builder();
    }

    public abstract Iterable<EventInternal> getEvents();

    public abstract byte[] getExtras();
}
