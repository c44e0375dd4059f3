/*
 * Gives the mod-menu API a factory, so opening this mod's settings builds a
 * TierTaggerConfigScreenAnimated.
 */
package com.solvaria.tiertagger.integration;

import com.solvaria.tiertagger.gui.TierTaggerConfigScreenAnimated;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu integration for TierTagger
 */
public class ModMenuIntegration implements ModMenuApi {
    
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor reference acts as the factory, so each request yields a new screen.
        return TierTaggerConfigScreenAnimated::new;
    }
}
