// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** An equipment slot; only the main hand is used. */
public enum EnumItemSlot { MAINHAND }
