/*
 * Holds one shared YAML message configuration backed by messages.yml in a data folder.
 * loadMessages must run first: it records the folder, copies the supplied stream into the file if
 * the file is absent, and then parses it. reload re-reads that same file. Errors are printed, not
 * rethrown, so the messages can end up empty.
 */
package nope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {
	
	private static FileConfiguration messages;
	
	private static File dataFolder;
	
	
	public MessageManager() {
	}
	
	static void loadMessages(final File dataFolder, final InputStream res) {
		
		MessageManager.dataFolder = dataFolder;
		try {
			
			if (!dataFolder.exists()) {
				dataFolder.mkdirs();
			}
			File file = new File(dataFolder, "messages.yml");
			// The default is copied only when no file exists, so edits to an existing file are
			// kept.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				copyStream(res, file);
			}
			
			messages = new YamlConfiguration();
			try {
				messages.load(file);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static FileConfiguration getMessages() {
		
		return messages;
	}
	
	static void reload() {
		
		File file = new File(dataFolder, "messages.yml");
		// A new configuration replaces the old one, so keys deleted from the file are dropped.
		messages = new YamlConfiguration();
		try {
			messages.load(file);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void save() {
		
		File file = new File(dataFolder, "messages.yml");
		try {
			messages.save(file);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void copyStream(final InputStream in, final File file) {
		
		try {
			
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			// Copying stops when read returns -1 at the end of the stream.
			while ((len = in.read(buf)) > 0) {
				
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
