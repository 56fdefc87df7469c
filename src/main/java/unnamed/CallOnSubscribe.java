package unnamed;

/**
 * 将 {@link HttpCall } 转换为 {@link AsyncStream.OnSubscribe AsyncStream.OnSubscribe<HttpResponse<T>>}。
 */
public final class CallOnSubscribe<T> implements AsyncStream.OnSubscribe<HttpResponse<T>> {
    public final HttpCall<T> call;

    public CallOnSubscribe(HttpCall<T> call) {
        this.call = call;
    }

    @Override
    public void call(StreamSubscriber<? super HttpResponse<T>> subscriber) {
        // Cloned so each subscription executes its own call and the stored one is never executed.
        HttpCall<T> call = this.call.clone();
        CallArbiter arbiter = new CallArbiter(call, subscriber);
        // The arbiter is attached before execute, so it is in place when the response or error is
        // emitted.
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);
        HttpResponse<T> response;
        try {
            response = call.execute();
        } catch (Throwable throwable) {
            // throwIfFatal runs first; only errors it lets through reach the subscriber.
            StreamErrors.throwIfFatal(throwable);
            arbiter.emitError(throwable);
            return;
        }
        arbiter.emitResponse(response);
    }
}
