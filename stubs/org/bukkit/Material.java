// Stand-in for the Bukkit API (no registry here serves it): the 1.12 materials that the plug-in,
// its config.yml and XSeries's XMaterial mapping for 1.12 use.
package org.bukkit;

public enum Material {
    AIR, BARRIER, ENDER_PEARL, FEATHER, NAME_TAG, PAPER, SADDLE, SKULL_ITEM, SUGAR, WOOL;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
