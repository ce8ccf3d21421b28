// Stand-in for Mojang's authlib GameProfile: only what Sydevex calls.
package com.mojang.authlib;

public class GameProfile {
    private final String name;

    public GameProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
