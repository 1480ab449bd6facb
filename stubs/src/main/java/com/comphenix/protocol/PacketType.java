// Stand-in for ProtocolLib's PacketType: the packet types the plug-in listens for.
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    private PacketType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    public static class Play {
        public static class Client {
            public static final PacketType ARM_ANIMATION = new PacketType("ARM_ANIMATION");
            public static final PacketType POSITION = new PacketType("POSITION");
            public static final PacketType POSITION_LOOK = new PacketType("POSITION_LOOK");
            public static final PacketType KEEP_ALIVE = new PacketType("KEEP_ALIVE");
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");
        }

        public static class Server {
            public static final PacketType ENTITY_METADATA = new PacketType("ENTITY_METADATA");
        }
    }

    public static class Login {
        public static class Client {
            public static final PacketType START = new PacketType("LOGIN_START");
        }
    }
}
