/*
 * java.io helpers: copy one file with an overwrite choice, delete a file or a whole directory tree
 * depth first, and read a file's length. Failures are printed or ignored rather than thrown.
 */
package com.galnora.luo_dm.groupapp.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * describe：文件复制、删除、大小
 */
public class FileUtil {

    /**
     * 复制文件，rewrite 为 true 时覆盖已有的目标文件
     */
    public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
        // A missing, unreadable or directory source ends the copy silently.
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        // With rewrite false an existing target is left untouched; with true it is deleted before
        // copying.
        if (toFile.exists() && !rewrite) {
            return;
        }
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] bt = new byte[8192];
            int c;
            // Copies in 8 KB chunks until read reports end of file.
            while ((c = in.read(bt)) > 0) {
                out.write(bt, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 递归删除文件和文件夹
     */
    public static void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile != null) {
                // Children go first because a directory can be deleted only when it is empty; a
                // null listing skips straight to the delete attempt.
                for (File f : childFile) {
                    RecursionDeleteFile(f);
                }
            }
            file.delete();
        }
    }

    public static Long getFileSize(File file) {
        // File.length gives 0 for a file that does not exist.
        return file.length();
    }
}
