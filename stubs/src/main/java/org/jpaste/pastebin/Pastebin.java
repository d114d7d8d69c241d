// Replacement for the jPaste library: posts to Pastebin's API, or to the system property pastebin.api.
package org.jpaste.pastebin;

import java.io.*;
import java.net.*;
import java.util.Scanner;

import org.jpaste.exceptions.PasteException;

public class Pastebin {

    public static URL pastePaste(String developerKey, String contents, String title) throws PasteException {
        try {
            URLConnection connection = new URL(System.getProperty("pastebin.api",
                    "https://pastebin.com/api/api_post.php")).openConnection();
            connection.setDoOutput(true);
            try (Writer out = new OutputStreamWriter(connection.getOutputStream())) {
                out.write("api_option=paste&api_dev_key=" + URLEncoder.encode(developerKey, "UTF-8")
                        + "&api_paste_code=" + URLEncoder.encode(contents, "UTF-8")
                        + "&api_paste_name=" + URLEncoder.encode(title, "UTF-8"));
            }
            String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            if (answer.startsWith("Bad API request"))
                throw new PasteException(answer);
            return new URL(answer);
        } catch (IOException e) {
            throw new PasteException(e.toString());
        }
    }
}
