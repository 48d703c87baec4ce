/*
 * Appends the extension to the name exactly as given, adding no dot.
 */
package result;

public final class FileNames {
    public static String withExtension(String name, String extension) {
        return name + extension;
    }
}
