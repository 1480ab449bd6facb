/*
 * Starts the plugin: PluginHolder gets the plugin and its name, the default config is written if
 * absent, and messages are loaded. Checks.checks is then filled with one instance of each check,
 * and each check's register() runs. Only after that is CheckListener registered to pass events on.
 */
package nope;

import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The start: loads the config and messages, registers every check and the listener that feeds them.
 */
public final class AntiCheatPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        // Must be set before the register calls below, which read PluginHolder.getPlugin() and
        // reach the config through it.
        PluginHolder.plugin = this;
        PluginHolder.Name = getName();
        saveDefaultConfig();
        MessageManager.loadMessages(getDataFolder(), getResource("messages.yml"));
        Collections.addAll(Checks.checks, new AngleCheck(), new ArmSwingCheck(), new BadPacketsCheck(), new FastBowCheck(),
                new HeadRollCheck(), new ImpossibleInteractCheck(), new KillAuraCheck(), new DeferredPacketCheck(),
                new MoreInventoryCheck(), new PingSpoofCheck(), new SpeedCheck(), new VelocityCheck(), new FlightListener(),
                new AsciiChatListener(), new ChatSpamListener(), new DamageIndicator(), new BotAttackFilter());
        for (Check check : Checks.checks) {
            check.register();
        }
        Bukkit.getPluginManager().registerEvents(new CheckListener(), this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return new MainCommand().onCommand(sender, command, args);
    }
}
