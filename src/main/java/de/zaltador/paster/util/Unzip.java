package de.zaltador.paster.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

public class Unzip {

    // The header is read first: a plain file passed as both paths stays intact.
    public void gunzipIt(String gzipPath, String outputPath) {
        try (InputStream file = new FileInputStream(gzipPath); InputStream in = new GZIPInputStream(file)) {
            Files.copy(in, Paths.get(outputPath), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
