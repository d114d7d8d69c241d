package de.zaltador.paster;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;
import org.bukkit.plugin.java.StandInServer;
import org.junit.*;

import pastebin.PastebinServer;

public class PasterTest {

    private static final String CONFIG = "plugins/Paster/config.yml";
    private List<String> sent;
    private boolean permitted = true;
    /**
     * The test is the sender: messages go to sent, and only paster.paste is granted, and only
     * while permitted holds.
     */
    private final StandInServer server = new StandInServer() {
        public void sendMessage(String message) {
            sent.add(message);
        }

        public boolean hasPermission(String name) {
            return permitted && name.equals("paster.paste");
        }
    };

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port; the bound one is read back from the address.
        System.setProperty("pastebin.api",
                "http://localhost:" + PastebinServer.start(0, "key").getAddress().getPort() + "/api/api_post.php");
        FileUtils.deleteDirectory(new File("logs"));
        write(CONFIG, "developer_key: key\n");
        write("logs/latest.log", "log\n");
        // Closing the stream writes the gzip trailer before the plug-in reads the file.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream("logs/old.log.gz"))) {
            out.write("old\n".getBytes());
        }
        server.load();
    }

    @Test
    public void enableKeepsTheKeyOrWritesThePlaceholder() throws Exception {
        assertEquals("key", Paster.DEV_KEY);
        assertEquals("developer_key: key\n", read(CONFIG));
        new File(CONFIG).delete();
        server.load();
        assertEquals("developer_key: enter here\n", read(CONFIG));
    }

    @Test
    public void listlogsShowsFiveNamesAPage() throws Exception {
        // With files 2 to 6 added, logs holds seven names, so page 1 expects the first five plus
        // Site 1 and page 2 the last two plus Site 2, in File.list order.
        for (int i = 2; i < 7; i++)
            write("logs/" + i, "");
        List<String> listed = send("paste listlogs");
        listed.addAll(send("/paste listlogs 2"));
        List<String> names = new ArrayList<>(asList(new File("logs").list()));
        names.add(5, "Site 1");
        names.add("Site 2");
        assertEquals(names, listed);
        assertEquals(asList("There are not su much logs!", "Site 3"), send("paste listlogs 3"));
        assertEquals(asList("abc is'nt a number!"), send("paste listlogs abc"));
        permitted = false;
        assertEquals(asList(), send("paste listlogs"));
    }

    @Test
    public void pasteUploadsTheLatestLogWithAnAcceptedKey() throws Exception {
        assertEquals("log\n", fetch(send("paste").get(0)));
        Paster.DEV_KEY = "enter here";
        assertTrue(send("paste").get(0).contains("Paste failed"));
    }

    @Test
    public void pasteUnpacksAnArchivedLogAndKeepsPlainOnes() throws Exception {
        // For a named log the URL is the second message, and the unpacked copy must not exist
        // afterwards.
        assertEquals("old\n", fetch(send("paste old.log.gz").get(1)));
        assertFalse(new File("logs/old.txt").exists());
        assertEquals("log\n", fetch(send("paste latest.log").get(1)));
        assertEquals("log\n", read("logs/latest.log"));
        assertTrue(send("paste nosuch.log").get(0).contains("Can not find log 'nosuch.log'"));
    }

    private List<String> send(String line) {
        // A fresh list per call keeps each command's messages apart.
        sent = new ArrayList<>();
        server.dispatchCommand(server, line);
        return sent;
    }

    private static String fetch(String url) throws IOException {
        return new Scanner(new URL(url).openStream()).useDelimiter("\\A").next();
    }

    private static String read(String path) throws IOException {
        return FileUtils.readFileToString(new File(path), "UTF-8");
    }

    private static void write(String path, String text) throws IOException {
        FileUtils.writeStringToFile(new File(path), text, "UTF-8");
    }
}
