/*
 * Holds shared string keys, the database version and file name, and an API key returned by a
 * native method. The static block loads the native library before UNK is assigned, and getPath
 * chooses which directory holds the database file.
 */
package com.bravolin.placesmap;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Constants {
    public static String TABLE_NAME = "TABLE_NAME";
    public static String NA = "#N/A";
    public static String FONT = "fonts/SukhumvitSet-Text.ttf";

    public static int DB_VERSION = 1;
    public static String DB_VERSION_TXT  = "DB_VERSION";
    public static String db_name = "file_temp";
    public static String PLACE_DETAIL = "PLACE_DETAIL";
    // Google Maps web API address: every request and image URL on that host starts with it
    public static String MAPS_API = "https://maps.googleapis.com";

    static {
        // Static initializers run in the order they appear, so this load must stay above UNK,
        // whose initializer calls the native getKey.
        System.loadLibrary("ndk");
    }
    public static String UNK = getKey();

    public static native String getKey();
    public static native String getKeyProduct();


    /**
     * Returns the db_name path in the external "error" directory only if a file already exists
     * there, otherwise the same name under the internal files directory's "error" folder. Any
     * exception, such as a null external directory, also falls back to the internal path.
     */
    public static String getPath(Context context) {
        String path;
        try {
            File file = new File(context.getExternalFilesDir("error").getPath() + "/" + db_name);
            if (file != null && file.exists()) {
                path = context.getExternalFilesDir("error").getPath() + "/" + db_name;
            }else{
                path = context.getFilesDir() + "/error/" +  db_name;
            }
        }catch (Exception ex){
            path = context.getFilesDir() +  "/error/" + db_name;
        }
        Log.d("path", path);


        return path;

    }
}
