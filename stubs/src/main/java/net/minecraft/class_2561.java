// Stand-in for Minecraft 1.21.1's Text (net.minecraft.text.Text): a piece of chat text.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {

    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("");
    }

    @Override
    String getString();
}
