package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the header "Authorization" with the token exactly as given (callers pass "Bearer ..."). A
 * null or empty token leaves the request unchanged.
 */
public class AuthenticationInterceptor implements Interceptor {

    private final String authToken;

    public AuthenticationInterceptor(String token) {
        this.authToken = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        if (authToken == null || authToken.isEmpty()) {
            return chain.proceed(original);
        }
        Request request = original.newBuilder()
                .header("Authorization", authToken)
                .build();
        return chain.proceed(request);
    }
}
