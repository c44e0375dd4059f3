// Stand-in for Minecraft 1.21.1's KeyBinding (net.minecraft.client.option.KeyBinding): counts presses.
package net.minecraft;

public class class_304 {
    private final int code;
    private int timesPressed;

    /**
     * Keeps only code; Minecraft keeps all.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    /** wasPressed: takes one press */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public void press() {
        timesPressed++;
    }

    public int getCode() {
        return code;
    }
}
