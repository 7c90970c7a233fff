// Stand-in for the Bukkit API (no registry here serves it): a potion effect for some ticks.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() {
        return type.getName() + " for " + duration + " ticks, amplifier " + amplifier;
    }
}
