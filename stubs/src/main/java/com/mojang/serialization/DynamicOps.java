// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** A data format that codecs write to; here every codec writes JSON first and the format converts it. */
public interface DynamicOps<T> {
    T convertFromJson(JsonElement json);
}
