// Stand-in for a Bukkit server: loads the plug-in, then runs console commands.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.TeeOutputStream;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, CommandSender {

    final Map<String, PluginCommand> commands = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Output goes to a fresh logs/latest.log too.
        PrintStream both = new PrintStream(
                new TeeOutputStream(System.out, FileUtils.openOutputStream(new File("logs/latest.log"))), true);
        System.setOut(both);
        System.setErr(both);
        StandInServer server = new StandInServer();
        server.load();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            try {
                server.dispatchCommand(server, in.nextLine());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void load() throws Exception {
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
        plugin.server = this;
        plugin.config = new FileConfiguration(new File("plugins/" + yml.get("name"), "config.yml"));
        for (String name : ((Map<String, ?>) yml.get("commands")).keySet())
            commands.put(name, new PluginCommand());
        plugin.onEnable();
    }

    public File getWorldContainer() {
        return new File(".");
    }

    public String getIp() {
        Properties properties = new Properties();
        try {
            properties.load(new FileReader("server.properties"));
        } catch (IOException e) {
            // None: no ip.
        }
        return properties.getProperty("server-ip", "");
    }

    /**
     * Unlike Bukkit, the label is matched case-sensitively with no aliases, and an unknown command
     * returns false without telling the sender.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    public boolean hasPermission(String name) {
        return true;
    }
}
