/*
 * Stand-in for StartApp's search box SDK, which no registry here serves. There is no search
 * service here: the search box is not shown.
 */
package com.searchboxsdk.android;

import android.app.Activity;
import android.util.Log;

public final class StartAppSearch {
    private StartAppSearch() {
    }

    public static void init(Activity activity) {
        Log.d("StartAppSearch", "init: no search service");
    }

    public static void showSearchBox(Activity activity) {
        Log.d("StartAppSearch", "showSearchBox: no search service");
    }
}
