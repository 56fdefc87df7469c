package unnamed;

public abstract class LogRequest {

    public static abstract class Builder {
        public abstract LogRequest build();

        public abstract Builder setEvents(Iterable<LoggedEvent> events);

        public abstract Builder setExtras(byte[] extras);
    }

    public static Builder newBuilder() {
        return new LogRequestImpl.Builder();
    }

    public abstract Iterable<LoggedEvent> getEvents();

    public abstract byte[] getExtras();
}
