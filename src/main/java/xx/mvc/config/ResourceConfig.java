/*
 * Decides by suffix whether a file name is forbidden. Names ending in ".class" or ".java" always
 * are, plus any suffixes set from a semicolon-separated list.
 */
package xx.mvc.config;

public class ResourceConfig {

    private static String[] strFobiddenFileArr = null;

 

    public static boolean isFobidden(String strFileName) {
        if (strFileName.endsWith(".class")||strFileName.endsWith(".java")) {
            return true;
        }
        if(null==strFobiddenFileArr){
            return false;
        }
        for (String suffix : strFobiddenFileArr) {
            if (strFileName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static void setFobiddenFiles(String strFiles) {
        // A null or empty list leaves the current suffix list unchanged.
        if(null==strFiles || strFiles.equals("")){
            return;
        }
        strFobiddenFileArr=strFiles.split(";");
    }
}
