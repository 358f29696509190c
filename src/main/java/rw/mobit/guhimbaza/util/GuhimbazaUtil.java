/*
 * Static helpers shared by the reader, the holders and the media view. They read a hymn's HTML
 * asset as text, find a raw audio resource id by hymn number through reflection, and store or read
 * the "isList" display flag in the default SharedPreferences.
 */
package rw.mobit.guhimbaza.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Locale;

import rw.mobit.guhimbaza.R;

public class GuhimbazaUtil {

    public static String readAssetFile(Context context, int hymnNumber) throws Exception {
        // Hymn 7 maps to k007.html. readLine drops line endings, and each line gets "\n" back,
        // including the last.
        String fileName = "k" + String.format(Locale.getDefault(), "%03d", hymnNumber) + ".html";
        InputStream mInStream = context.getResources().getAssets().open(fileName);
        InputStreamReader mInputStreamReader = new InputStreamReader(mInStream, "UTF-8");
        BufferedReader mBufferedReader = new BufferedReader(mInputStreamReader, 8000);
        String line;
        StringBuilder mStringBuilder = new StringBuilder(5120);
        while ((line = mBufferedReader.readLine()) != null) {
            mStringBuilder.append(line).append("\n");
        }
        mBufferedReader.close();
        return mStringBuilder.toString();
    }

    public static int readRawFile(int hymnNumber) {
        // Scans the generated R.raw fields for a name that contains the three-digit number and
        // returns that field's id. It returns 0 when nothing matches or reflection fails, and
        // callers treat 0 as no audio.
        Field[] fields = R.raw.class.getDeclaredFields();

        try {

            for (Field field : fields) {
                if (field.getName().contains(String.format(Locale.getDefault(), "%03d", hymnNumber))) {
                    return field.getInt(null);
                }
            }
        } catch (Exception e) {
            Log.e(GuhimbazaUtil.class.getCanonicalName(), "Error while reading raw folder",e);
        }

        return 0;
    }

    public static void setListTable(Context mContext, boolean isList) {
        SharedPreferences.Editor mEditor =
                PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        mEditor.putBoolean("isList", isList);
        // apply writes to disk later, but isListTable sees the new value at once.
        mEditor.apply();
    }

    public static boolean isListTable(Context mContext) {
        // Defaults to true, so list mode holds until setListTable stores false.
        return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("isList", true);
    }
}
