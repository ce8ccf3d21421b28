// Stand-in for Minecraft 1.20.1's Component: only what Sydevex calls.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents m_214077_();

    List<Component> m_7360_();

    Style getStyle();

    default String getString() {
        StringBuilder text = new StringBuilder(m_214077_().text());
        for (Component sibling : m_7360_()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, new Object[0]));
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** Writes and reads the plain text and style of a component as the game's JSON text format. */
    class Serializer {
        private Serializer() {
        }

        public static String m_130703_(Component component) {
            JsonObject json = new JsonObject();
            // Joins the text and siblings into one text field here; Minecraft writes translate
            // keys, arguments and siblings as separate fields.
            json.addProperty("text", component.getString());
            Style style = component.getStyle();
            if (style.isBold()) {
                json.addProperty("bold", true);
            }
            if (style.isItalic()) {
                json.addProperty("italic", true);
            }
            if (style.getColor() != null) {
                // Always written as hex here; Minecraft writes a named colour by its name.
                json.addProperty("color", String.format("#%06X", style.getColor().getValue()));
            }
            return json.toString();
        }

        public static MutableComponent fromJson(String text) {
            // Reads only objects with text here; Minecraft also takes strings, arrays and
            // translate.
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            Style style = Style.f_131099_
                .m_131136_(json.has("bold") && json.get("bold").getAsBoolean())
                .m_131155_(json.has("italic") && json.get("italic").getAsBoolean());
            if (json.has("color")) {
                style = style.m_131148_(TextColor.m_131266_(Integer.parseInt(json.get("color").getAsString().substring(1), 16)));
            }
            return m_237113_(json.get("text").getAsString()).m_130948_(style);
        }
    }
}
