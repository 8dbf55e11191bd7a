package app.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kk.d0_2;
import kk.g0_2;

import vk.j_2;
import vk.y_2;

/**
 * A converter factory which uses Gson for request and response bodies.
 */
public final class GsonConverterFactory extends j_2.a_2 {

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public j_2<g0_2, ?> b(Type type, Annotation[] annotations,y_2 retrofit) {
        // Each call looks up the Gson adapter for the declared type and wraps it for decoding;
        // this factory never declines a type.
        TypeAdapter<?> adapter = gson.c(new y8.a_2<>(type));
        return new app.converter.GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override public j_2<?, kk.d0_2> a(Type type,
                                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, y_2 retrofit) {
        // The same adapter lookup, wrapped for encoding request bodies.
        TypeAdapter<?> adapter = gson.c(new y8.a_2<>(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
