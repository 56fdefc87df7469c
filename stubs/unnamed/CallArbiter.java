package unnamed;

import retrofit2.Call;
import retrofit2.Response;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Stand-in for Retrofit adapter-rxjava's CallArbiter, which Retrofit keeps package-private: it hands one
 * call's response, once the subscriber has asked for it, or its error to the subscriber, and cancels the
 * call when the subscriber unsubscribes.
 */
final class CallArbiter<T> implements Subscription, Producer {
    private final Call<T> call;
    private final Subscriber<? super Response<T>> subscriber;
    private volatile boolean unsubscribed;
    private boolean requested;
    private Response<T> waiting;

    CallArbiter(Call<T> call, Subscriber<? super Response<T>> subscriber) {
        this.call = call;
        this.subscriber = subscriber;
    }

    @Override
    public void request(long n) {
        if (n <= 0) {
            return;
        }
        Response<T> response;
        synchronized (this) {
            requested = true;
            response = waiting;
            waiting = null;
        }
        if (response != null) {
            deliver(response);
        }
    }

    void emitResponse(Response<T> response) {
        synchronized (this) {
            if (!requested) {
                waiting = response;
                return;
            }
        }
        deliver(response);
    }

    void emitError(Throwable error) {
        if (!unsubscribed) {
            subscriber.onError(error);
        }
    }

    private void deliver(Response<T> response) {
        if (unsubscribed) {
            return;
        }
        try {
            subscriber.onNext(response);
        } catch (Throwable error) {
            Exceptions.throwIfFatal(error);
            emitError(error);
            return;
        }
        if (!unsubscribed) {
            // A throw from onCompleted, or from onError in emitError, reaches the caller in this
            // stub, unlike Retrofit's CallArbiter, which hands such errors to the RxJavaPlugins
            // error handler.
            subscriber.onCompleted();
        }
    }

    @Override
    public void unsubscribe() {
        unsubscribed = true;
        call.cancel();
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}
