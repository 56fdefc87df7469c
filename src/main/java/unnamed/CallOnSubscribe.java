/*
 * Adapts a Retrofit call into an RxJava OnSubscribe. Each subscription clones the call, registers
 * a CallArbiter as both its subscription and its producer, runs the request synchronously, and
 * hands the response or any non-fatal error to the arbiter.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * 将 {@link Call } 转换为 {@link Observable.OnSubscribe Observable.OnSubscribe<Response<T>>}。
 */
public final class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
    public final Call<T> call;

    public CallOnSubscribe(Call<T> call) {
        this.call = call;
    }

    @Override
    public void call(Subscriber<? super Response<T>> subscriber) {
        // Each subscriber gets its own copy, because a Retrofit Call can be executed only once.
        Call<T> call = this.call.clone();
        CallArbiter arbiter = new CallArbiter(call, subscriber);
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);
        Response<T> response;
        try {
            response = call.execute();
        } catch (Throwable throwable) {
            Exceptions.throwIfFatal(throwable);
            arbiter.emitError(throwable);
            return;
        }
        arbiter.emitResponse(response);
    }
}
