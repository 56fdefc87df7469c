/*
 * Wraps a request object of type T and turns it into an OkHttp Request.Builder read through
 * RequestReader. DirectRequest returns that builder as is. BodyRequest also converts the request
 * with a converter from its factory and attaches the result as a POST body. PutBodyRequest
 * replaces only attachBody so the same body goes out as PUT.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class RequestWrapper<T> {
	public T request;

	public abstract Request.Builder buildRequest();

	public static class DirectRequest<T> extends RequestWrapper {

		public DirectRequest(T request) {
			this.request = request;
		}

		@Override
		public Request.Builder buildRequest() {
			return RequestReader.of(request).newBuilder();
		}
	}

	public static class PutBodyRequest<T> extends BodyRequest {

		public PutBodyRequest(Object request, RequestConverter.Factory bodyAdapter) {
			super(request, bodyAdapter);
		}

		@Override
		public Request.Builder attachBody(Request.Builder builder, RequestBody body) {
			builder.put(body);
			return builder;
		}
	}

	public static class BodyRequest<T> extends RequestWrapper {
		public RequestConverter.Factory bodyAdapter;

		public BodyRequest(T request, RequestConverter.Factory bodyAdapter) {
			assignFields(request, bodyAdapter);
		}

		@Override
		public Request.Builder buildRequest() {
			Request.Builder builder = RequestReader.of(request).newBuilder();
			try {
				RequestConverter adapter = bodyAdapter.create();
				if (adapter == null) {
					throw new IllegalArgumentException("RequestBodyAdapter should not be null.");
				} else {
					// A null converter fails with IllegalArgumentException before conversion, and
					// an IOException from conversion is rethrown unchecked, so buildRequest
					// declares no checked exception.
					RequestBody requestBody = (RequestBody) bodyAdapter.create().convert(request);
					return attachBody(builder, requestBody);
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		public final void assignFields(T request, RequestConverter.Factory bodyAdapter) {
			this.request = request;
			this.bodyAdapter = bodyAdapter;
		}

		/**
		 * Hook that chooses the HTTP method; subclasses override it to attach the same body
		 * differently.
		 */
		public Request.Builder attachBody(Request.Builder builder, RequestBody body) {
			builder.post(body);
			return builder;
		}
	}
}
