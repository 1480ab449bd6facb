// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

public class MathHelper {
    public static int floor(double value) { return (int) Math.floor(value); }
}
