// Stand-in for the woodys core library: closing streams and small object files in the app's files dir.
package com.woodys.core.control.util;

import com.woodys.core.BaseApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Closing prints any IOException instead of throwing it; writeFile rethrows failures as
 * RuntimeException, and readObject hands back whatever object was serialized.
 */
public class IOUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    public static void a(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                close(closeable);
            }
        }
    }

    private static File file(String name) {
        return new File(BaseApp.getContext().getFilesDir(), name);
    }

    /** Stores content as a serialized object, which readObject gives back. */
    public static void writeFile(String name, String content) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(name)));
            out.writeObject(content);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            close(out);
        }
    }

    /** null when the file is missing or unreadable. */
    public static Object readObject(String name) {
        File file = file(name);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static void delete(String name) {
        file(name).delete();
    }
}
