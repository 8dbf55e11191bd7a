package app.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import kk.a0_2;
import kk.u_2;

import uk.d_2;
import uk.e_2;

import vk.j_2;

public final class GsonRequestBodyConverter<T> implements j_2<T, kk.d0_2> {
    public static final u_2 MEDIA_TYPE = u_2.a("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public kk.d0_2 a(T value) throws IOException {
        // Serializes into an in-memory buffer as UTF-8, the same charset that MEDIA_TYPE declares.
        e_2 buffer = new e_2();
        Writer writer = new OutputStreamWriter(new d_2(buffer), UTF_8);
        z8.b_2 jsonWriter = gson.e(writer);
        adapter.c(jsonWriter, value);
        // Closing the JSON writer flushes the stream writer into the buffer; reading the buffer
        // before this point could miss bytes.
        jsonWriter.close();
        return new a0_2(MEDIA_TYPE, buffer.x());
    }
}
