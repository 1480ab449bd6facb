// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** The player-list action as 1.8's first release names it. */
public enum EnumPlayerInfoAction { ADD_PLAYER, REMOVE_PLAYER }
