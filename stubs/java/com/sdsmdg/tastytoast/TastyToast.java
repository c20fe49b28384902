// Stand-in for TastyToast (com.sdsmdg.tastytoast): shows a plain android.widget.Toast; the type
// (which only picks the icon and colour in the library) is ignored.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_SHORT = 0, LENGTH_LONG = 1;
    public static final int SUCCESS = 1, WARNING = 2, ERROR = 3;

    /** Shows the toast itself, as the library does, and returns it. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
