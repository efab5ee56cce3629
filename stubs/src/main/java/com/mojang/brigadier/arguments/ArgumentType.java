// Stand-in for brigadier's com.mojang.brigadier.arguments.ArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads one space-delimited word of the command line; the thrown message says what is wrong with it. */
    T parse(String word) throws CommandSyntaxException;
}
