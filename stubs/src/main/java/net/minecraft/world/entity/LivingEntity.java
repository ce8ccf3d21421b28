// Stand-in for Minecraft 1.20.1's LivingEntity: only the type, which placement passes on.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }
}
