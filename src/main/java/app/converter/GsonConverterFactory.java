/*
 * Retrofit converter factory that serializes request bodies and parses response bodies with one
 * shared Gson instance. For each declared type, it asks Gson for a TypeAdapter and wraps it in the
 * matching request or response converter.
 */
package app.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter factory which uses Gson for request and response bodies.
 */
public final class GsonConverterFactory extends Converter.Factory {

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,Retrofit retrofit) {
        // The adapter is looked up from the full generic Type, so a parameterized return type such
        // as a list of a model class gets an adapter for that exact type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new app.converter.GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The request side ignores the parameter and method annotations and uses the same type
        // lookup as the response side.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
