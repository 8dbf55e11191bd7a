/*
 * Parses a response body into a value with a TypeAdapter. It reads one JSON value, rejects any
 * content left after it, and always closes the body.
 */
package app.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        Gson gson = this.gson;
        // The body's reader uses the declared charset when it is valid, UTF-8 otherwise.
        Reader reader = value.charStream();
        Objects.requireNonNull(gson);
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            T result = this.adapter.read(jsonReader);
            // After one value is read, anything other than the end of the document fails. For
            // example, a second object after the first throws JsonIOException instead of being
            // dropped.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            } else {
                return result;
            }
        } finally {
            // The body is closed whether the read returns or throws, which releases the underlying
            // connection on both paths.
            value.close();
        }
    }
}
