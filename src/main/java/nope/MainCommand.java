package nope;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class MainCommand   {
    
	Messages messages = new Messages();


	public final boolean onCommand(CommandSender sender, Command command, String[] args) {
		if (command.getName().equalsIgnoreCase(Lang.get("")))
		{
			if (sender instanceof Player)
				if (!((Player)sender).hasPermission(Lang.get("")))
				{
					sender.sendMessage(Chat.prefix + Chat.message);
	                return false;
				}
			if (args.length == 0)
        	{
        		sender.sendMessage(Chat.prefix + Lang.get(""));
        		sender.sendMessage(Chat.prefix + "");
        		sender.sendMessage(Chat.prefix + Lang.get(""));
        		sender.sendMessage(Chat.prefix + Lang.get(""));
        		return true;
        	}
        	else if (args.length == 1)
        	{
            	if(args[0].equalsIgnoreCase(Lang.get("")) && !(sender instanceof Player))  {
            		sender.sendMessage(Chat.prefix + Lang.get(""));
            		return false;
                }
            	
            	if (args[0].equalsIgnoreCase(""))
            	{
            		messages.sendTo((Player) sender);
        		}
                else if (args[0].equalsIgnoreCase(Lang.get("")))
                {
                	sender.sendMessage(Chat.prefix + Lang.get("") + ChatColor.RED + PluginHolder.Name);
            		sender.sendMessage(Chat.prefix + Lang.get("")  + ChatColor.RED + Lang.get(""));
            		return true;
                }
            	else if(args[0].equalsIgnoreCase(Lang.get("")))  {
            		 
            		PluginHolder.getPlugin().reloadConfig();
            		 Chat.reloadMessages();
            		
            		sender.sendMessage(Chat.prefix + Lang.get(""));
            	}
            	else
            	{
            		sender.sendMessage(Chat.prefix + Lang.get(""));
            		sender.sendMessage(Chat.prefix + "");
            		sender.sendMessage(Chat.prefix + Lang.get(""));
            		sender.sendMessage(Chat.prefix + Lang.get(""));
            	}
        	}
	       return true;
		}
		return false;
         }
	}
