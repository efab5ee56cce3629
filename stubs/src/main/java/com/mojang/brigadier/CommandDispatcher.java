// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Walks the tree word by word: a literal child of that name wins, else the argument children
     * are tried in order. Then runs the command of the last node reached.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int cursor = 0;
        while (cursor < input.length()) {
            // Splits only at single spaces, so unlike brigadier, whose quoted and greedy string
            // arguments can hold spaces, each argument here is parsed from one word.
            int end = input.indexOf(' ', cursor);
            if (end < 0) end = input.length();
            String word = input.substring(cursor, end);
            List<CommandNode<S>> candidates = new ArrayList<>();
            CommandNode<S> literal = node.getChild(word);
            if (literal != null && literal.isLiteral()) {
                candidates.add(literal);
            } else {
                for (CommandNode<S> child : node.getChildren()) {
                    if (!child.isLiteral()) candidates.add(child);
                }
            }
            CommandNode<S> next = null;
            List<Message> errors = new ArrayList<>();
            for (CommandNode<S> child : candidates) {
                if (!child.canUse(source)) continue;
                if (!child.isLiteral()) {
                    try {
                        arguments.put(child.getName(), child.getType().parse(word));
                    } catch (CommandSyntaxException e) {
                        errors.add(e.getRawMessage());
                        continue;
                    }
                }
                next = child;
                break;
            }
            if (next == null) {
                if (errors.size() == 1) throw new CommandSyntaxException(errors.get(0), input, end);
                if (node == root) throw unknown(input, cursor);
                throw new CommandSyntaxException(() -> "Incorrect argument for command", input, cursor);
            }
            node = next;
            cursor = end + 1;
        }
        if (node.getCommand() == null) throw unknown(input, input.length());
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private static CommandSyntaxException unknown(String input, int cursor) {
        return new CommandSyntaxException(() -> "Unknown or incomplete command, see below for error", input, cursor);
    }
}
