// Stand-in for DataFixerUpper's com.mojang.serialization.Codec.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

/**
 * Reads a value from JSON (and writes it back, where the codec can). The host decodes data files
 * with {@link #parse(JsonElement)}; a failure throws JsonParseException saying what is wrong.
 */
@FunctionalInterface
public interface Codec<A> {
    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);
    Codec<Long> LONG = of(JsonPrimitive::new, JsonElement::getAsLong);
    Codec<Float> FLOAT = of(JsonPrimitive::new, JsonElement::getAsFloat);
    Codec<Double> DOUBLE = of(JsonPrimitive::new, JsonElement::getAsDouble);
    Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);

    /**
     * Throws on bad input, where DataFixerUpper's parse takes DynamicOps and returns an error
     * DataResult instead.
     */
    A parse(JsonElement json);

    default JsonElement encode(A value) {
        // Encoding fails by default here, while every DataFixerUpper codec can encode.
        throw new UnsupportedOperationException("This codec only decodes");
    }

    /** A codec from its two directions. */
    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public A parse(JsonElement json) {
                try {
                    return decoder.apply(json);
                } catch (RuntimeException e) {
                    throw e instanceof JsonParseException j ? j : new JsonParseException("Not a valid value: " + json, e);
                }
            }

            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    /** A codec that always reads the same value and writes an empty object. */
    static <A> Codec<A> unit(A value) {
        return of(v -> new JsonObject(), json -> value);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.convertFromJson(encode(value)));
        } catch (RuntimeException e) {
            return DataResult.error(e::toString);
        }
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, json) -> json.add(name, encode(value)), json -> {
            JsonElement field = json.get(name);
            if (field == null) throw new JsonParseException("No key " + name + " in " + json);
            return parse(field);
        });
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            for (A value : list) array.add(encode(value));
            return array;
        }, json -> {
            List<A> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) list.add(parse(e));
            return list;
        });
    }

    /** A codec for objects whose typeKey field (read with this codec) picks the map codec for the rest. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return of(value -> {
            A kind = type.apply(value);
            JsonObject json = new JsonObject();
            json.add(typeKey, encode(kind));
            ((MapCodec<E>) codec.apply(kind)).encode(value, json);
            return json;
        }, json -> {
            JsonObject object = json.getAsJsonObject();
            JsonElement kind = object.get(typeKey);
            if (kind == null) throw new JsonParseException("No key " + typeKey + " in " + json);
            MapCodec<? extends E> inner = codec.apply(parse(kind));
            if (inner == null) throw new JsonParseException("Unknown " + typeKey + ": " + kind);
            return inner.decode(object);
        });
    }
}
