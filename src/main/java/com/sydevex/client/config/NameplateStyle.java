/*
 * Holds one nameplate's visual settings (visibility, scale, text style, wall see-through, RGB
 * color, face, and a per-axis offset and rotation) and moves them to and from JSON. Both loaders
 * start from field defaults, overwrite only the keys that are present, and then call clamp, so a
 * partial or out-of-range object still gives a usable style. copy and sameVisuals let callers take
 * a snapshot and later check whether anything visible changed. clamp is the one place that
 * enforces ranges; toJson writes whatever the fields hold.
 */
package com.sydevex.client.config;

import com.google.gson.JsonObject;

public final class NameplateStyle {
    public boolean show;
    /**
     * Defaults come from the config class, so a loaded object that lacks "scale" or "color" falls
     * back to these values and not to zero.
     */
    public float scale = SydevexClientConfig.DEFAULT_NAMEPLATE_SCALE;
    public boolean bold;
    public boolean italic;
    public boolean seeThroughWalls;
    public int color = SydevexClientConfig.DEFAULT_NAMEPLATE_COLOR;
    public NameplateFace face = NameplateFace.FRONT;
    public float offsetX;
    public float offsetY;
    public float offsetZ;
    public float rotationX;
    public float rotationY;
    public float rotationZ;

    /**
     * Field-by-field copy. face is an enum, so sharing the reference is enough and edits to the
     * copy never reach the original.
     */
    public NameplateStyle copy() {
        NameplateStyle copy = new NameplateStyle();
        copy.show = show;
        copy.scale = scale;
        copy.bold = bold;
        copy.italic = italic;
        copy.seeThroughWalls = seeThroughWalls;
        copy.color = color;
        copy.face = face;
        copy.offsetX = offsetX;
        copy.offsetY = offsetY;
        copy.offsetZ = offsetZ;
        copy.rotationX = rotationX;
        copy.rotationY = rotationY;
        copy.rotationZ = rotationZ;
        return copy;
    }

    /**
     * Float.compare is used rather than ==, so 0.0f and -0.0f count as different and NaN equals
     * NaN. Returns false for null and true only when all thirteen fields match.
     */
    public boolean sameVisuals(NameplateStyle other) {
        return other != null
                && show == other.show
                && Float.compare(scale, other.scale) == 0
                && bold == other.bold
                && italic == other.italic
                && seeThroughWalls == other.seeThroughWalls
                && color == other.color
                && face == other.face
                && Float.compare(offsetX, other.offsetX) == 0
                && Float.compare(offsetY, other.offsetY) == 0
                && Float.compare(offsetZ, other.offsetZ) == 0
                && Float.compare(rotationX, other.rotationX) == 0
                && Float.compare(rotationY, other.rotationY) == 0
                && Float.compare(rotationZ, other.rotationZ) == 0;
    }

    /**
     * Clears only the offset and rotation; scale, color and the text flags stay as they are.
     */
    public void resetTransform() {
        offsetX = 0.0f;
        offsetY = 0.0f;
        offsetZ = 0.0f;
        rotationX = 0.0f;
        rotationY = 0.0f;
        rotationZ = 0.0f;
    }

    /**
     * Normalises in place: a null face becomes FRONT, scale, offsets and rotations are pinned to
     * the config's min and max, and color loses its alpha byte.
     */
    public void clamp() {
        if (face == null) {
            face = NameplateFace.FRONT;
        }
        scale = clamp(scale, SydevexClientConfig.MIN_NAMEPLATE_SCALE, SydevexClientConfig.MAX_NAMEPLATE_SCALE);
        // Keeps only the low 24 RGB bits, e.g. 0xFF112233 becomes 0x00112233, so a stored color
        // never carries alpha.
        color &= 0x00FFFFFF;
        offsetX = clamp(offsetX, SydevexClientConfig.MIN_NAMEPLATE_OFFSET, SydevexClientConfig.MAX_NAMEPLATE_OFFSET);
        offsetY = clamp(offsetY, SydevexClientConfig.MIN_NAMEPLATE_OFFSET, SydevexClientConfig.MAX_NAMEPLATE_OFFSET);
        offsetZ = clamp(offsetZ, SydevexClientConfig.MIN_NAMEPLATE_OFFSET, SydevexClientConfig.MAX_NAMEPLATE_OFFSET);
        rotationX = clamp(rotationX, SydevexClientConfig.MIN_NAMEPLATE_ROTATION, SydevexClientConfig.MAX_NAMEPLATE_ROTATION);
        rotationY = clamp(rotationY, SydevexClientConfig.MIN_NAMEPLATE_ROTATION, SydevexClientConfig.MAX_NAMEPLATE_ROTATION);
        rotationZ = clamp(rotationZ, SydevexClientConfig.MIN_NAMEPLATE_ROTATION, SydevexClientConfig.MAX_NAMEPLATE_ROTATION);
    }

    /**
     * Calls face.id() directly, so face must be non-null; any style built by fromJson or
     * fromLegacyGlobal has already been clamped and meets this.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("show", show);
        json.addProperty("scale", scale);
        json.addProperty("bold", bold);
        json.addProperty("italic", italic);
        json.addProperty("seeThroughWalls", seeThroughWalls);
        json.addProperty("color", color);
        json.addProperty("face", face.id());
        json.addProperty("offsetX", offsetX);
        json.addProperty("offsetY", offsetY);
        json.addProperty("offsetZ", offsetZ);
        json.addProperty("rotationX", rotationX);
        json.addProperty("rotationY", rotationY);
        json.addProperty("rotationZ", rotationZ);
        return json;
    }

    /**
     * Each key is optional. A missing key keeps the default from the field initialisers, e.g.
     * {"bold":true} yields a hidden, front-facing, bold style at the default scale and color.
     */
    public static NameplateStyle fromJson(JsonObject json) {
        NameplateStyle style = new NameplateStyle();
        if (json.has("show")) {
            style.show = json.get("show").getAsBoolean();
        }
        if (json.has("scale")) {
            style.scale = json.get("scale").getAsFloat();
        }
        if (json.has("bold")) {
            style.bold = json.get("bold").getAsBoolean();
        }
        if (json.has("italic")) {
            style.italic = json.get("italic").getAsBoolean();
        }
        if (json.has("seeThroughWalls")) {
            style.seeThroughWalls = json.get("seeThroughWalls").getAsBoolean();
        }
        if (json.has("color")) {
            style.color = json.get("color").getAsInt();
        }
        if (json.has("face")) {
            // If byId gives null for an unknown id, the clamp call below turns it back into FRONT.
            style.face = NameplateFace.byId(json.get("face").getAsString());
        }
        if (json.has("offsetX")) {
            style.offsetX = json.get("offsetX").getAsFloat();
        }
        if (json.has("offsetY")) {
            style.offsetY = json.get("offsetY").getAsFloat();
        }
        if (json.has("offsetZ")) {
            style.offsetZ = json.get("offsetZ").getAsFloat();
        }
        if (json.has("rotationX")) {
            style.rotationX = json.get("rotationX").getAsFloat();
        }
        if (json.has("rotationY")) {
            style.rotationY = json.get("rotationY").getAsFloat();
        }
        if (json.has("rotationZ")) {
            style.rotationZ = json.get("rotationZ").getAsFloat();
        }
        // Range checks run after all keys are read, so an oversized "scale" from the file is
        // pinned to MAX_NAMEPLATE_SCALE before the style is returned.
        style.clamp();
        return style;
    }

    /**
     * Reads the flat "nameplate…"-prefixed keys into a single style. This key set has no face or
     * see-through entry, so those always stay FRONT and false.
     */
    public static NameplateStyle fromLegacyGlobal(JsonObject json) {
        NameplateStyle style = new NameplateStyle();
        if (json.has("showChestNameplates")) {
            style.show = json.get("showChestNameplates").getAsBoolean();
        }
        if (json.has("nameplateScale")) {
            style.scale = json.get("nameplateScale").getAsFloat();
        }
        if (json.has("nameplateBold")) {
            style.bold = json.get("nameplateBold").getAsBoolean();
        }
        if (json.has("nameplateItalic")) {
            style.italic = json.get("nameplateItalic").getAsBoolean();
        }
        if (json.has("nameplateColor")) {
            style.color = json.get("nameplateColor").getAsInt();
        }
        if (json.has("nameplateOffsetX")) {
            style.offsetX = json.get("nameplateOffsetX").getAsFloat();
        }
        if (json.has("nameplateOffsetY")) {
            style.offsetY = json.get("nameplateOffsetY").getAsFloat();
        }
        if (json.has("nameplateOffsetZ")) {
            style.offsetZ = json.get("nameplateOffsetZ").getAsFloat();
        }
        if (json.has("nameplateRotationX")) {
            style.rotationX = json.get("nameplateRotationX").getAsFloat();
        }
        if (json.has("nameplateRotationY")) {
            style.rotationY = json.get("nameplateRotationY").getAsFloat();
        }
        if (json.has("nameplateRotationZ")) {
            style.rotationZ = json.get("nameplateRotationZ").getAsFloat();
        }
        style.clamp();
        return style;
    }

    /**
     * min(max, value) caps the top and max(min, …) lifts the bottom, e.g. clamp(5, 0, 2) gives 2
     * and clamp(-1, 0, 2) gives 0.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
