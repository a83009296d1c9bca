// Stand-in for the app's backend: starts the in-memory server as a program.
package com.dorvilia.talkpallive.backend;

/**
 * {@code java com.dorvilia.talkpallive.backend.Main [port] [--seed]}: serves on 127.0.0.1 at the
 * port (8080 by default; 0 picks a free one) until the process is stopped. With --seed it first
 * adds the small sample content of {@link DemoSeed}.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        boolean seed = false;
        for (String arg : args) {
            if ("--seed".equals(arg)) seed = true;
            else port = Integer.parseInt(arg);
        }
        final BackendServer server = new BackendServer().start(port);
        if (seed) DemoSeed.seed(server);
        System.out.println("Backend stand-in on " + server.url() + " (run the app with -Dtalkpal.server=" + server.url() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    server.shutdown();
                } catch (Exception ignored) {
                    // the process is ending
                }
            }
        });
        Thread.currentThread().join();
    }
}
