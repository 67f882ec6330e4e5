/*
 * Stand-in for Yandex AppMetrica (not the real library): the served one rejects the key that
 * MainActivity passes, so this plain reporter only logs, under the tag "AppMetrica", the session
 * calls it gets, and sends nothing.
 */
package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

public class YandexMetrica {

    /**
     * Ignores both arguments; returns a new logging Reporter.
     */
    public static Reporter getReporter(Context context, String apiKey) {
        return new Reporter();
    }

    public static class Reporter {

        public void resumeSession() {
            Log.i("AppMetrica", "resumeSession");
        }

        public void pauseSession() {
            Log.i("AppMetrica", "pauseSession");
        }
    }
}
