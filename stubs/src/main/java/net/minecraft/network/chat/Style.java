// Stand-in for Minecraft 1.20.1's Style: only what Sydevex calls.
package net.minecraft.network.chat;

public final class Style {
    public static final Style f_131099_ = new Style(false, false, null);

    private final boolean bold;
    private final boolean italic;
    private final TextColor color;

    private Style(boolean bold, boolean italic, TextColor color) {
        this.bold = bold;
        this.italic = italic;
        this.color = color;
    }

    public Style m_131136_(Boolean bold) {
        // Null becomes false here; Minecraft keeps null so the parent's setting applies.
        return new Style(Boolean.TRUE.equals(bold), italic, color);
    }

    public Style m_131155_(Boolean italic) {
        return new Style(bold, Boolean.TRUE.equals(italic), color);
    }

    public Style m_131148_(TextColor color) {
        return new Style(bold, italic, color);
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public TextColor getColor() {
        return color;
    }
}
