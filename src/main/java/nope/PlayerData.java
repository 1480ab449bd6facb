/*
 * Keeps a player's running totals per check name, summed as values arrive and wiped about ten
 * seconds after the last addition by an async task; getValue reads the total under a CheckType's
 * name, or 0 when none is stored.
 */
package nope;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlayerData
{
    Player player;
    
    HashMap<String, Float> values = new HashMap<String, Float>();
    int taskId;
    
    public PlayerData(Player pl)
    {
        player = pl;
    }
    
    public final Player getPlayer()
    {
        return player;
    }
    
    public final synchronized void addValue(String hackName, float value)
    {
        // Cancelling the pending task first restarts the ten-second countdown on every addition.
        Bukkit.getScheduler().cancelTask(taskId);
        if (values.containsKey(hackName)) values.put(hackName, values.get(hackName) + value);
        else values.put(hackName, value);
        
        // Reset all values once no new value has been added for 10 seconds
        taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(PluginHolder.getPlugin(), new Runnable()
        {
            @Override
            public final void run()
            {
                synchronized (PlayerData.this)
                {
                    values.clear();
                    // Cancelling itself makes this repeating task run only once despite its
                    // one-tick period.
                    Bukkit.getScheduler().cancelTask(taskId);
                }
            }
        }, 20*10, 1);
    }
    
    public final synchronized float getValue(CheckType hack)
    {
        String hackName = hack.name;
        if (!values.containsKey(hackName)) return 0;
        return values.get(hackName);
    }
}
