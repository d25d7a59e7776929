// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher (host stub, not the product).
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * The command tree. {@link #execute} parses a line against it (words split by single spaces, the nodes a source may
 * not use skipped, the parse that reads the whole line preferred) and runs the command of the node it ends on.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), source, new LinkedHashMap<>(), null);
        StringReader reader = parse.reader;
        if (reader.canRead()) {
            if (parse.errors.size() == 1) {
                throw parse.errors.get(0);
            } else if (parse.node == null) {
                throw CommandSyntaxException.at(reader, "Unknown or incomplete command, see below for error");
            } else {
                throw CommandSyntaxException.at(reader, "Incorrect argument for command");
            }
        }
        if (parse.node == null || parse.node.getCommand() == null) {
            throw CommandSyntaxException.at(reader, "Unknown or incomplete command, see below for error");
        }
        CommandContext<S> context = new CommandContext<>(source, reader.getString(), parse.arguments);
        // Returns this one command's result directly, with no result consumers, unlike real
        // Brigadier.
        return parse.node.getCommand().run(context);
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source, Map<String, Object> arguments,
                                CommandNode<S> reached) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        List<Parse<S>> potentials = new ArrayList<>();
        int cursor = original.getCursor();
        // The shown code never checks a node's redirect, so a redirected or forked command stops
        // at that node here. Real Brigadier continues parsing at the redirect target.
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, args);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw CommandSyntaxException.at(reader,
                            "Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, source, args, child));
            } else {
                potentials.add(new Parse<>(child, args, reader, List.of()));
            }
        }
        if (!potentials.isEmpty()) {
            potentials.sort(Comparator.<Parse<S>>comparingInt(p -> p.reader.canRead() ? 1 : 0)
                    .thenComparingInt(p -> p.errors.isEmpty() ? 0 : 1));
            return potentials.get(0);
        }
        StringReader at = new StringReader(original);
        at.setCursor(cursor);
        return new Parse<>(reached, arguments, at, errors);
    }

    private static final class Parse<S> {
        final CommandNode<S> node;
        final Map<String, Object> arguments;
        final StringReader reader;
        final List<CommandSyntaxException> errors;

        Parse(CommandNode<S> node, Map<String, Object> arguments, StringReader reader, List<CommandSyntaxException> errors) {
            this.node = node;
            this.arguments = arguments;
            this.reader = reader;
            this.errors = errors;
        }
    }
}
