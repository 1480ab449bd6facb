package nope;

import org.bukkit.Location;

final class LocationTask {
    private CheckData data;
    private Location location;
    private long time;
    private int taskId;

    LocationTask(CheckData data) {
    }
}
