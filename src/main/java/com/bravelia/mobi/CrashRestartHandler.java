/*
 * Handles any uncaught exception by relaunching the app at its launch screen in a fresh task and
 * then killing the current process. The handler it is built with is stored but never called.
 */
package com.bravelia.mobi;

import android.content.Context;
import android.content.Intent;

import com.bravelia.mobi.module.welcome.LaunchActivity;

public class CrashRestartHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashRestartHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The launch must be requested before the process is killed; the other order would end the
        // process with nothing started.
        restartApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 重启程序
     */
    private void restartApp() {
        // The application instance is null outside the main process or before onCreate. In that
        // case no relaunch happens and the handler only kills the process.
        Context context = MobiApplication.getInstance();
        //启动应用，参数是APP的启动Activity.class
        if (context != null) {
            Intent intent = new Intent(context, LaunchActivity.class);
            // NEW_TASK is needed because the context is the Application, not an Activity.
            // CLEAR_TASK wipes the old task so the launch screen starts alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
