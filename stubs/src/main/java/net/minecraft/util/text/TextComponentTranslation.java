// Stand-in for the host (Minecraft): a text given by a translation key.
package net.minecraft.util.text;

public class TextComponentTranslation {
    private final String key;

    public TextComponentTranslation(String key) {
        this.key = key;
    }

    /**
     * The translation key.
     */
    public String func_150268_i() {
        return key;
    }
}
