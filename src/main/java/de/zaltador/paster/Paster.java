/*
 * Bukkit plugin entry point that, on enable, keeps itself in a static field for other classes. It
 * also makes sure the config has a developer_key entry, caches that value in DEV_KEY and binds the
 * paste command to PasteCommand.
 */
package de.zaltador.paster;

import de.zaltador.paster.commands.PasteCommand;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Paster extends JavaPlugin {

    public static String DEV_KEY;
    private static Paster paster;

    @Override
    public void onEnable() {
        System.out.println("Successful enabled Paster");
        paster = this;
        loadConfig();
        registerCommands();
    }

    private void registerCommands() {
        getCommand("paste").setExecutor(new PasteCommand());
    }

    public static Paster getPaster() {
        return paster;
    }

    private void loadConfig() {
        FileConfiguration cfg = getConfig();
        cfg.addDefault("developer_key", "enter here");
        cfg.options().copyDefaults(true);
        saveConfig();

        // Read once at enable, so later config edits reach DEV_KEY only after the plugin is
        // enabled again.
        DEV_KEY = cfg.getString("developer_key");
    }
}
