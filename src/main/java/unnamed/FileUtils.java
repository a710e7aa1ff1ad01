package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and file name utilities.
 */
public class FileUtils {



    /**
     * Copy all bytes from an InputStream to an OutputStream.
     *
     * @param output stream to write to
     * @param input  stream to read from
     * @return the number of bytes copied
     * @throws java.io.IOException In case of an I/O problem
     */
    public static int copyStream(OutputStream output, InputStream input) throws IOException {
        // Reads until end of stream; the count is an int and overflows on inputs above about 2 GB.
        byte[] buffer = new byte[8192];
        int count = 0;
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Replace characters other than letters, digits and the safe
     * punctuation marks with the replacement. Any '*' in the result
     * is dropped.
     *
     * @param pathString input
     * @param replace    character to substitute
     * @return string with only safe characters and replacement values
     */
    public static String replaceUnsafeChars(String pathString, char replace) {
        // Names that are already safe are returned as they are, with no copy.
        if (isSafeName(pathString)) {
            return pathString;
        }

        StringBuilder builder = new StringBuilder();
        char[] chars = pathString.toCharArray();
        for (char c : chars) {
            if (!isSafeChar(c)) {
                c = replace;
            }
            // Any '*', whether in the input or used as the replacement, is removed, so passing '*'
            // deletes unsafe characters.
            if (c != '*') builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Save given input stream to given file
     *
     * @param iStream InputStream to save to file.
     * @param file    File to write stream to.
     * @throws java.io.IOException On data transfer error.
     */
    public static void saveToFile(InputStream iStream, File file) throws IOException {
        // Byte array streams are already in memory and are not wrapped.
        if (!(iStream instanceof ByteArrayInputStream)) {
            iStream = new BufferedInputStream(iStream);
        }
        try (FileOutputStream temp = new FileOutputStream(file)) {
            FileUtils.copyStream(temp, iStream);
        }
    }

    /**
     * Is this character ok for a filename?
     *
     * @param possible candidate ok character
     * @return boolean true if ok, else false
     */
    private static boolean isSafeChar(char possible) {
        if (Character.isLetterOrDigit(possible)) return true;
        switch (possible) {
            case ' ':
            case '-':
            case '_':
            case '.':
            case '+':
            case '\'':
            case '~':
                return true;
            default:
        }
        return false;
    }

    /**
     * Utility method to extract the file extension from the original filename.
     *
     * <pre>
     * Examples:
     * foo.txt    --> "txt"
     * a.b.c.jpg  --> "jpg"
     * a.b.c      --> "c"
     * a          --> ""
     * .a         --> ""
     * a/b/c.jpg  --> "jpg"
     * </pre>
     *
     * @param originalName the fully qualified name of the file
     * @return the file extension or "" if none
     */
    public static String getFileExtension(String originalName) {
        String fileExtension = "";
        if (originalName != null) {
            int index = originalName.lastIndexOf('.');
            // A dot at index 0 (hidden-file style) or at the end yields no extension.
            if (index > 0 && index < originalName.length() - 1) {
                fileExtension = originalName.substring(index + 1);
            }
        }
        return fileExtension;
    }

    /**
     * Remove unsafe characters (they are replaced with '*', which is dropped).
     *
     * @param original original name
     * @return cleaned name
     */
    public static String sanitizeName(String original) {
        return replaceUnsafeChars(original, '*');
    }

    /**
     * Are all characters in this string safe ones?
     *
     * @param filename string to check
     * @return boolean true if filename is OK, false if unsafe
     */
    public static boolean isSafeName(String filename) {
        // A null name throws; an empty name counts as safe.
        for (int i = 0, n = filename.length(); i < n; i++) {
            if (!isSafeChar(filename.charAt(i))) {
                return false;
            }
        }
        return true;
    }


}
