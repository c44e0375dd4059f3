// Stand-in for Minecraft 1.21.1's ClientPlayNetworkHandler (net.minecraft.client.network.ClientPlayNetworkHandler):
// here only the tab list's entries.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_634 {
    private final Map<String, class_640> entries = new LinkedHashMap<>();

    public void addEntry(class_640 entry) {
        // Keyed by name; Minecraft uses UUID.
        entries.put(entry.method_2966().getName(), entry);
    }

    /** getPlayerListEntry(String profileName) */
    public class_640 method_2874(String profileName) {
        return entries.get(profileName);
    }

    /** getPlayerList */
    public Collection<class_640> method_2880() {
        return entries.values();
    }
}
