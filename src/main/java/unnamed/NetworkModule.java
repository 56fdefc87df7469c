/*
 * Supplies the parts of the HTTP stack, each built only from its arguments and with no state kept.
 * Callers chain them: cache directory, a 10 MiB cache over it, a logging interceptor, a client
 * combining both, a Retrofit builder with RxJava and Gson adapters, and finally the HttpService
 * proxy.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

	/**
	 * Applied to read, connect and write alike, in seconds, so each phase of a stalled call may
	 * wait up to two minutes.
	 */
	private static final long MAX_TIME_OUT = 120L;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
	 */
	private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024;

	public Cache provideCache(File  cacheFile) {
		return new Cache(cacheFile, MAX_CACHE_SIZE);
	}

	public File provideCacheDir(Context context) {
		return new File(context.getCacheDir(), "okhttp_cache");
	}

	public HttpLoggingInterceptor provideLoggingInterceptor() {
		HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> AppLog.log(AppLog.tag("interceptor"), message));
		// BODY wins when both flags are set; with neither flag set, nothing is logged.
		if (AppLog.logBody) {
			httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		} else if (AppLog.logBasic) {
			httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
		} else {
			httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		}
		return httpLoggingInterceptor;
	}

	public OkHttpClient buildClient(HttpLoggingInterceptor loggingInterceptor, Cache cache) {
		// The interceptor is added as an application interceptor, so it logs each call once, as
		// the app issued it.
		OkHttpClient.Builder build = new OkHttpClient.Builder()
				.readTimeout(MAX_TIME_OUT, TimeUnit.SECONDS)
				.connectTimeout(MAX_TIME_OUT, TimeUnit.SECONDS)
				.writeTimeout(MAX_TIME_OUT, TimeUnit.SECONDS)
				.addInterceptor(loggingInterceptor)
				.cache(cache);
		return build.build();
	}

	public Retrofit.Builder createRetrofitBuilder(OkHttpClient okHttpClient, Gson gson) {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
		builder.addConverterFactory(GsonConverterFactory.create(gson));
		builder.client(okHttpClient);
		return builder;
	}

	public HttpService createService(Retrofit.Builder builder) {
		// Sets the base URL on the builder passed in, which is changed before build() builds the
		// adapter.
		builder.baseUrl("https://push-api.example");
		Retrofit adapter = builder.build();
		return adapter.create(HttpService.class);
	}
}
