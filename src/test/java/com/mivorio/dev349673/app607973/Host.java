package com.mivorio.dev349673.app607973;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part that Robolectric leaves undone: serves feed files over HTTP on this machine
 * with python3 -m http.server, and runs the services the app started until their feed is processed.
 */
final class Host {
    private Host() {
    }

    /** Serves the folder on 127.0.0.1; returns the base URL. The server ends with the JVM. */
    static String serve(File folder) throws IOException, InterruptedException {
        // Port 0 lets the OS pick a free port. The socket is closed so that python3 can bind that
        // port.
        final int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Process server = new ProcessBuilder("python3", "-m", "http.server", "--bind", "127.0.0.1",
                String.valueOf(port), "--directory", folder.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The shutdown hook stops python3 when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls until the server accepts a connection. After 102 failed tries 100 ms apart (about
        // 10 s), the last connect error is thrown.
        for (int tries = 0; ; tries++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return "http://127.0.0.1:" + port + "/";
            } catch (IOException notYet) {
                if (tries > 100) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Runs each service the app has started, as the host would, and delivers its broadcasts. */
    static void runStartedServices() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Services run in start order until none are queued, including any started by a service
        // that just ran.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            runService(intent);
        }
    }

    static void runService(Intent intent) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final boolean[] processed = { false };
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcast) {
                processed[0] = true;
            }
        };
        // The receiver is registered before the service starts, so its processed broadcast can't
        // be missed.
        app.registerReceiver(receiver, new IntentFilter("com.mivorio.dev349673.app607973.intent.action.FEED_PROCESSED"),
                Context.RECEIVER_NOT_EXPORTED);
        final Class<? extends Service> service =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // Creates the service and delivers one start with flags 0 and startId 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        idleUntil(() -> processed[0]);
        // The receiver is unregistered so that each later run counts only its own broadcast.
        app.unregisterReceiver(receiver);
    }

    /** Runs the main looper, as the host's would, until the condition holds (30 s at most). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 30000;
        // Idling once before the first check lets work that is already posted count.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The short sleep lets background threads make progress between looper runs.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
