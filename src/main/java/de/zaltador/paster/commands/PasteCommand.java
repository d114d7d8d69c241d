/*
 * Handles /paste in three forms: no arguments uploads logs/latest.log, listlogs [page] lists log
 * names five per page, and a file name gunzips that log to a .txt copy and uploads the copy. The
 * chosen file is read whole into a string and sent to Pastebin with Paster.DEV_KEY and a title
 * built from the current time and server IP. listFilesForFolder supplies the names used both to
 * check a requested file and to page the listing. Every return gives true, so Bukkit never prints
 * the command's usage.
 */
package de.zaltador.paster.commands;

import de.zaltador.paster.Paster;
import de.zaltador.paster.util.Unzip;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jpaste.exceptions.PasteException;
import org.jpaste.pastebin.Pastebin;

public class PasteCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders without paster.paste get no message at all; returning true still marks the
        // command as handled.
        if (!sender.hasPermission("paster.paste"))
            return true;
        File folder = new File(Paster.getPaster().getServer().getWorldContainer().getAbsolutePath() + "/logs");
        String path = null;
        // Only the unzipped copy is temporary; original logs must survive the upload
        boolean deleteAfterPaste = false;
        if (args.length == 0) {
            path = Paster.getPaster().getServer().getWorldContainer().getAbsolutePath() + "/logs/latest.log"; //No path given > upload latest log
        } else if (args.length > 0) {
            if (args[0].equalsIgnoreCase("listlogs")) {
                if (args.length == 1) {
                    sendSite(sender, 1);
                    sender.sendMessage("Site 1");
                    return true;
                }
                if (!isInteger(args[1])) {
                    sender.sendMessage(args[1] + " is'nt a number!");
                    return true;
                }
                // isInteger has already checked that args[1] is a decimal int, so valueOf cannot
                // throw here; zero or negative pages are left to sendSite.
                int i = Integer.valueOf(args[1]);
                sendSite(sender, i);
                sender.sendMessage("Site " + i);
                return true;
            } else {
                String filename = args[0];
                // The argument must equal an existing file name in logs exactly, including case,
                // because contains compares with String.equals.
                if (!listFilesForFolder(folder).contains(filename)) {
                    sender.sendMessage(ChatColor.RED + "Can not find log '" + filename + "' \n" + ChatColor.GRAY + "Find valid logs here: /paste listlogs");
                    return true;
                }
                sender.sendMessage(ChatColor.GRAY + "Unzip the file... (this could take a while)");
                // For example, server-1.log.gz becomes server-1.txt; a name without .log.gz stays
                // unchanged, which also leaves deleteAfterPaste false.
                String finalfilename = filename.replace(".log.gz", ".txt");
                new Unzip().gunzipIt(Paster.getPaster().getServer().getWorldContainer().getAbsolutePath() + "/logs/" + filename, Paster.getPaster().getServer().getWorldContainer().getAbsolutePath() + "/logs/" + finalfilename);
                path = Paster.getPaster().getServer().getWorldContainer().getAbsolutePath() + "/logs/" + finalfilename;
                deleteAfterPaste = !finalfilename.equals(filename);
            }
        }

        // Strips ./ segments that the absolute path carries when the world container is the
        // current directory, e.g. /srv/./logs/latest.log becomes /srv/logs/latest.log.
        path = path.replace("./", "");

        Date today = Calendar.getInstance().getTime();
        DateFormat tm = new SimpleDateFormat("HH:mm:ss");
        String reportTime = tm.format(today);
        String title = "[" + reportTime + "] Latest log from " + Paster.getPaster().getServer().getIp();

        String content = null;
        try {
            // Loads the entire file into memory and decodes it with the JVM default charset.
            content = readFile(path, Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
            sender.sendMessage(ChatColor.RED + "Can not read log '" + path + "'");
            return true;
        }

        try {
            // The value returned by pastePaste is sent to the sender as plain text through
            // String.valueOf.
            sender.sendMessage(String.valueOf(Pastebin.pastePaste(Paster.DEV_KEY, content, title)));
            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Attention!" + ChatColor.GRAY + " Without an Pastebin.com PRO account you only can send 25 pastes every 24 hours!");
        } catch (PasteException e) {
            e.printStackTrace();
            sender.sendMessage(ChatColor.RED + "Paste failed: " + e.getMessage());
        } finally {
            // The unpacked copy is deleted even when the upload fails.
            if (deleteAfterPaste) {
                new File(path).delete();
            }
        }
        return true;
    }

    private String readFile(String path, Charset encoding)
            throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(path));
        return new String(encoded, encoding);
    }

    /**
     * Returns the names of the regular files directly inside folder, in the order that listFiles
     * yields them.
     */
    private ArrayList<String> listFilesForFolder(final File folder) {
        ArrayList<String> list = new ArrayList<>();
        for (final File fileEntry : folder.listFiles()) {
            if (fileEntry.isDirectory()) {
                listFilesForFolder(fileEntry);
            } else {
                list.add(fileEntry.getName());
            }
        }
        return list;
    }

    private void sendSite(CommandSender sender, int site) {
        File folder = new File(Paster.getPaster().getServer().getWorldContainer().getAbsolutePath() + "/logs");
        // Page n covers indexes 5n-5 to 5n-1. With 7 files, page 2 gives end 10 and check 3, so
        // indexes 5 and 6 are sent. Page 3 gives check 8 > 4 and is rejected, and any page below 1
        // fails end < 5.
        int end = site * 5;
        int check = end-listFilesForFolder(folder).size();
        if (check > 4 || end < 5) {
            sender.sendMessage("There are not su much logs!");
            return;
        } else {
            for (int i = end - 5; i < end; i++) {
                // Ends a partly filled last page early; the folder is listed again on each pass.
                if (listFilesForFolder(folder).size() == i)
                    return;
                sender.sendMessage(listFilesForFolder(folder).get(i));
            }
        }
    }

    private boolean isInteger(String s) {
        return isInteger(s,10);
    }

    /**
     * This accepts an optional leading '-' followed by at least one digit in the radix, within
     * the int range.
     */
    private boolean isInteger(String s, int radix) {
        if(s.isEmpty()) return false;
        for(int i = 0; i < s.length(); i++) {
            if(i == 0 && s.charAt(i) == '-') {
                if(s.length() == 1) return false;
                else continue;
            }
            if(Character.digit(s.charAt(i),radix) < 0) return false;
        }
        // A bitLength below 32 keeps the value inside int: 2147483647 and -2147483648 pass, while
        // 2147483648 has bitLength 32 and fails.
        return new java.math.BigInteger(s, radix).bitLength() < 32;
    }
}
