// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent (host stub, not the product).
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private static volatile Map<String, String> language;

    @Nullable
    private final String literal;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args.clone());
    }

    /** Host side: the translation key, or null for literal text. */
    @Nullable
    public String key() { return key; }

    @Override
    public Style m_7383_() { return style; } // getStyle

    @Override
    public List<Component> m_7360_() { return siblings; } // getSiblings

    public MutableComponent m_6270_(Style s) { this.style = s; return this; } // setStyle

    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131140_(f)); } // withStyle

    public MutableComponent m_130944_(ChatFormatting... fs) { return m_6270_(style.m_131152_(fs)); } // withStyle

    @Override
    public MutableComponent m_6881_() { // copy
        MutableComponent c = new MutableComponent(literal, key, args.clone());
        c.style = style;
        for (Component s : siblings) c.siblings.add(s.m_6881_());
        return c;
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(literal != null ? literal : translate());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    private String translate() {
        // Translations here are every namespace's en_us.json on the class path, read once on first
        // use and never reloaded; the game's client instead follows the chosen language and its
        // resource packs.
        String template = lang().get(key);
        if (template == null) return key;
        try {
            StringBuilder out = new StringBuilder();
            Matcher m = FORMAT.matcher(template);
            int next = 0;
            int last = 0;
            while (m.find(last)) {
                out.append(template, last, m.start());
                String type = m.group(2);
                String whole = template.substring(m.start(), m.end());
                if ("%".equals(type) && "%%".equals(whole)) {
                    out.append('%');
                } else if ("s".equals(type)) {
                    int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    if (index < 0 || index >= args.length) throw new IllegalArgumentException("index " + index);
                    Object arg = args[index];
                    out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                } else {
                    throw new IllegalArgumentException("Unsupported format: '" + whole + "'");
                }
                last = m.end();
                if (m.end() == m.start()) break;
            }
            out.append(template.substring(Math.min(last, template.length())));
            return out.toString();
        } catch (IllegalArgumentException e) {
            return template; // as the game does with a template it cannot use
        }
    }

    private static Map<String, String> lang() {
        Map<String, String> map = language;
        if (map == null) {
            synchronized (MutableComponent.class) {
                map = language;
                if (map == null) {
                    map = new HashMap<>();
                    ClassLoader cl = Thread.currentThread().getContextClassLoader();
                    if (cl == null) cl = MutableComponent.class.getClassLoader();
                    try {
                        // every namespace's en_us.json under assets/ on the class path, as the game's resource packs
                        for (URL assets : Collections.list(cl.getResources("assets"))) {
                            URI uri = assets.toURI();
                            if ("jar".equals(uri.getScheme())) {
                                try {
                                    FileSystems.newFileSystem(uri, Map.of());
                                } catch (FileSystemAlreadyExistsException e) {
                                    // opened before
                                }
                            }
                            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Paths.get(uri))) {
                                for (Path namespace : namespaces) {
                                    Path file = namespace.resolve("lang/en_us.json");
                                    if (!Files.isRegularFile(file)) continue;
                                    try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                                            // Values are stored as read; the game's loader first
                                            // rewrites number formats such as %d or %1$.2f to %s,
                                            // which this translate would instead reject, giving
                                            // back the raw template.
                                            map.put(e.getKey(), e.getValue().getAsString());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException | URISyntaxException e) {
                        throw new IllegalStateException("cannot read the language files", e);
                    }
                    map = Collections.unmodifiableMap(map);
                    language = map;
                }
            }
        }
        return map;
    }

    @Override
    public String toString() { return getString(); }
}
