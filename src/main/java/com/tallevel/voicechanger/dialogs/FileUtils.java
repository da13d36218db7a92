package com.tallevel.voicechanger.dialogs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void copyRawResource(Context context, int resId, File to) throws IOException {
        copy(context.getResources().openRawResource(resId), openOutputStream(context, to));
    }

    /**
     * The name itself when no such file exists in dir, else "name-1.ext", "name-2.ext", ...
     */
    public static File getUniqueFile(String dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String extension = dot < 0 ? "" : name.substring(dot);

        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + "-" + n + extension);
        }

        return file;
    }

    public static boolean copyFile(Context context, String from, String to) {
        try {
            copy(new FileInputStream(from), openOutputStream(context, new File(to)));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static OutputStream openOutputStream(Context context, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }

        return new FileOutputStream(file);
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
