/*
 * Reports whether the device has an active network that is connected or still connecting, and
 * returns false when there is no active network.
 */
package com.fast.dateme;

import android.content.Context;
import android.net.ConnectivityManager;

public class InetAccess {

    public static boolean check(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
