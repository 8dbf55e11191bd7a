package app.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.i_2;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Objects;

import kk.g0_2;
import kk.u_2;

import uk.g_2;

import vk.j_2;

public final class GsonResponseBodyConverter<T> implements j_2<g0_2, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T a(g0_2 value) throws IOException {
        Gson gson = this.gson;
        Reader reader = value.a;
        // The reader is cached on the body in value.a, so a later read reuses it instead of
        // building another.
        if (reader == null) {
            // build the body reader once, using the declared charset when it is valid
            g_2 source = value.g();
            u_2 contentType = value.d();
            // Falls back to lk.b_2.i when there is no content type, no charset parameter, or a
            // name that Charset.forName rejects.
            Charset charset = lk.b_2.i;
            if (contentType != null) {
                try {
                    String charsetName = contentType.c;
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException e) {
                    // unknown charset: the default stays
                }
            }
            reader = new g0_2.a_2(source, charset);
            value.a = reader;
        }
        Objects.requireNonNull(gson);
        z8.a_2 jsonReader = new z8.a_2(reader);
        jsonReader.b_5 = gson.k;

        try {
            T result = this.adapter.b(jsonReader);
            // Trailing content after the parsed value, such as two concatenated objects, fails the
            // conversion instead of being ignored.
            if (jsonReader.a0() != 10) {
                throw new i_2("JSON document was not fully consumed.");
            } else {
                return result;
            }
        } finally {
            // The body is closed whether parsing returns or throws.
            value.close();
        }
    }
}
