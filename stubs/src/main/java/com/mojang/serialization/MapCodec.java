// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Reads a value from the fields of a JSON object; the host calls {@link #decode(JsonObject)}. */
public abstract class MapCodec<A> {
    public abstract A decode(JsonObject json);

    /** Adds the value's fields to the object. */
    public abstract void encode(A value, JsonObject into);

    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                return decoder.apply(json);
            }

            @Override
            public void encode(A value, JsonObject into) {
                encoder.accept(value, into);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject json = new JsonObject();
            encode(value, json);
            return json;
        }, json -> decode(json.getAsJsonObject()));
    }
}
