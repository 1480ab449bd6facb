/*
 * Handles the plugin's main command. It checks the sender's permission, then acts on a single
 * argument: it prints help, opens the config menu for players, shows plugin info, or reloads the
 * configuration and message state. The command name, subcommand names and all shown text come from
 * Lang lookups, so renaming them means editing language keys. It returns false for a different
 * command, a denied player, or a non-player asking for the menu, and true otherwise.
 */
package nope;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class MainCommand   {
    
	/**
	 * One ConfigMenu is created per MainCommand instance and reused for every player who opens the
	 * menu.
	 */
	ConfigMenu menu = new ConfigMenu();


	public final boolean onCommand(CommandSender sender, Command command, String[] args) {
		if (command.getName().equalsIgnoreCase(Lang.get("command.name")))
		{
			// Only players are checked for permission, so the console and other senders skip this
			// check.
			if (sender instanceof Player)
				if (!((Player)sender).hasPermission(Lang.get("command.permission")))
				{
					sender.sendMessage(Messages.TAG + Messages.NO_PERM);
	                return false;
				}
			if (args.length == 0)
        	{
        		sender.sendMessage(Messages.TAG + Lang.get("help.title"));
        		sender.sendMessage(Messages.TAG + "");
        		sender.sendMessage(Messages.TAG + Lang.get("help.gui"));
        		sender.sendMessage(Messages.TAG + Lang.get("help.more"));
        		return true;
        	}
        	else if (args.length == 1)
        	{
            	if(args[0].equalsIgnoreCase(Lang.get("gui.name")) && !(sender instanceof Player))  {
            		sender.sendMessage(Messages.TAG + Lang.get("gui.players-only"));
            		return false;
                }
            	
            	if (args[0].equalsIgnoreCase(Lang.get("gui.name")))
            	{
            		menu.openMenu((Player) sender);
        		}
                else if (args[0].equalsIgnoreCase(Lang.get("info.name")))
                {
                	sender.sendMessage(Messages.TAG + Lang.get("info.plugin") + ChatColor.RED + PluginHolder.Name);
            		sender.sendMessage(Messages.TAG + Lang.get("info.author")  + ChatColor.RED + Lang.get("info.author-name"));
            		return true;
                }
            	else if(args[0].equalsIgnoreCase(Lang.get("reload.name")))  {
            		 
            		// Reloads the plugin configuration, then refreshes the Messages and
            		// MessageManager state before confirming.
            		PluginHolder.getPlugin().reloadConfig();
            		 Messages.reload();
            		 MessageManager.reload();
            		
            		sender.sendMessage(Messages.TAG + Lang.get("reload.done"));
            	}
            	else
            	{
            		sender.sendMessage(Messages.TAG + Lang.get("help.title"));
            		sender.sendMessage(Messages.TAG + "");
            		sender.sendMessage(Messages.TAG + Lang.get("help.gui"));
            		sender.sendMessage(Messages.TAG + Lang.get("help.more"));
            	}
        	}
	       // Reached after the menu, reload or unknown subcommand, and also when two or more
	       // arguments are given, which sends nothing.
	       return true;
		}
		return false;
         }
	}
