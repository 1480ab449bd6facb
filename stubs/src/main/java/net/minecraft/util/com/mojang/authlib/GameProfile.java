// Stand-in for Mojang's authlib GameProfile as the 1.7 servers relocate it (no registry serves it): the same profile.
package net.minecraft.util.com.mojang.authlib;

import java.util.UUID;

public class GameProfile extends com.mojang.authlib.GameProfile {
    public GameProfile(UUID id, String name) { super(id, name); }
}
