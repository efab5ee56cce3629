// Stand-in for brigadier's com.mojang.brigadier.arguments.StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        for (char c : word.toCharArray()) {
            boolean allowed = c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                    || c == '_' || c == '-' || c == '.' || c == '+';
            // Rejects the whole word here, while brigadier's word() stops reading at such a
            // character and the dispatcher then reports trailing data.
            if (!allowed) throw new CommandSyntaxException(() -> "Invalid character '" + c + "' in word");
        }
        if (word.isEmpty()) throw new CommandSyntaxException(() -> "Expected string");
        return word;
    }
}
