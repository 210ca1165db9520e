/*
 * Builds a Retrofit instance for a given base URL and token. Each call creates a fresh OkHttp
 * client with 60-second read and write timeouts, an authentication interceptor and basic logging.
 */
package network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConnectionManager {


    public static Retrofit getRetrofit(final String url, final String token) {
        AuthenticationInterceptor interceptor =
                new AuthenticationInterceptor(token);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Application interceptors run in the order added, so the logger sees the request after
        // the authentication interceptor has handled it.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(logging)
                .build();

        // The relative paths in ConnectionApi resolve against this base URL, and Retrofit rejects
        // a base URL that does not end with a slash.
        return new Retrofit.Builder()
                        .baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
    }

}
