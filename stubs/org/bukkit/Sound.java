// Stand-in for the Bukkit API (no registry here serves it): the 1.12 sound names that the plug-in
// and its config.yml use.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_CLOSE, BLOCK_NOTE_BASS, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_PICKUP,
    ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO, UI_BUTTON_CLICK
}
