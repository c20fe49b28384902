package com.garletia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garletia.volley.AppController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Static helpers. Dates: the server takes and gives yyyy-MM-dd (created_at as "yyyy-MM-dd HH:mm:ss");
 * the date labels of the pickers read "d MMMM yyyy" or "dd MMMM yyyy"; dates are shown as "dd MMM yyyy".
 * Unparsable input is returned as it came.
 */
public class Utils {
    private static final String API_DATE = "yyyy-MM-dd";
    private static final String SHOW_DATE = "dd MMM yyyy";

    private static String convert(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Storage permission for brochure downloads; requested when missing and the context is an
     * Activity. From Android 10 the files go to app storage, which needs no permission.
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
        return false;
    }

    /**
     * Fine location permission; requested with code 124 (see AddOrderListActivity) when missing.
     */
    public static boolean checkPermissionLocation(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
        return false;
    }

    /**
     * Today as a quoted SQL literal, e.g. '2020-03-05', for "date!=" + getCurrentDate().
     */
    public static String getCurrentDate() {
        return "'" + new SimpleDateFormat(API_DATE).format(Calendar.getInstance().getTime()) + "'";
    }

    public static Calendar getLastMonthDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        return cal;
    }

    public static Calendar getLastWeekDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -7);
        return cal;
    }

    /**
     * A request date (yyyy-MM-dd) as a Calendar; today when it cannot be read.
     */
    public static Calendar getSelectedCalender(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat(API_DATE).parse(date));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * A date label ("5 March 2020" or "05 March 2020") as a request date ("2020-03-05"). Start and
     * end dates take the same form.
     */
    public static String parseDate(String date, boolean isStartDate) {
        return convert(date, "d MMMM yyyy", API_DATE);
    }

    /**
     * A request date as the text of the date range label.
     */
    public static String parseDateForSectionItem(String date, boolean isStartDate) {
        return convert(date, API_DATE, SHOW_DATE);
    }

    /**
     * created_at ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") as display text.
     */
    public static String parseDateChange(String date) {
        return convert(date, API_DATE, SHOW_DATE);
    }

    public static String parseDateOnScheme(String date) {
        return convert(date, API_DATE, SHOW_DATE);
    }

    /**
     * yyyy-MM-dd as dd-MM-yyyy.
     */
    public static String parseDateToddMMyyyy(String date) {
        return convert(date, API_DATE, "dd-MM-yyyy");
    }

    /**
     * The file a downloaded brochure is saved to, named after the last path segment of its url.
     */
    public static File getOutputMediaFile(String url) {
        Context context = AppController.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, Uri.parse(url).getLastPathSegment());
    }

    private static String loadAsset(Context context, String name) {
        try {
            InputStream is = context.getAssets().open(name);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String loadListJSONFromAsset(Context context) {
        return loadAsset(context, "home_messages.json");
    }

    public static String loadListTurnover(Context context) {
        return loadAsset(context, "turnover.json");
    }

    public static String loadBeatList(Context context) {
        return loadAsset(context, "beat_plan.json");
    }
}
