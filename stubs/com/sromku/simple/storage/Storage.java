// Stand-in for the simple-storage library (com.sromku): plain file work under a root folder.
// Directory names are relative to the root, even when they start with "/".
package com.sromku.simple.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class Storage {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File root;

    public Storage(File root) {
        this.root = root;
    }

    private File dir(String directoryName) {
        String name = directoryName == null ? "" : directoryName;
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return name.isEmpty() ? root : new File(root, name);
    }

    public boolean isDirectoryExists(String directoryName) {
        return dir(directoryName).isDirectory();
    }

    public boolean createDirectory(String directoryName) {
        File d = dir(directoryName);
        return d.mkdirs() || d.isDirectory();
    }

    public File getFile(String directoryName, String fileName) {
        return new File(dir(directoryName), fileName);
    }

    public String readTextFile(String directoryName, String fileName) {
        InputStream in = null;
        try {
            in = new FileInputStream(getFile(directoryName, fileName));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Failed to read " + fileName, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // Nothing useful to do.
                }
            }
        }
    }
}
