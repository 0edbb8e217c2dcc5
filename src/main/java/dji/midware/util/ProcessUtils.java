/*
 * Runs an external command with a time limit and tests host reachability. execWithTimeout starts
 * the process, waits at most the timeout on a ProcessWaiter thread, and destroys the process in
 * every case through finally.
 */
package dji.midware.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ProcessUtils {
    public static int execWithTimeout(String command, long timeoutInMillis) throws IOException, InterruptedException, TimeoutException {
        Process process = Runtime.getRuntime().exec(command);
        ProcessWaiter processWaiter = new ProcessWaiter(process);
        processWaiter.start();
        try {
            // A timeout of 0 makes join wait without limit; after a timed-out join exitCode is
            // still null and TimeoutException follows.
            processWaiter.join(timeoutInMillis);
            if (processWaiter.exitCode != null) {
                return processWaiter.exitCode.intValue();
            }
            throw new TimeoutException();
        } catch (InterruptedException e) {
            processWaiter.interrupt();
            // Restores the interrupt flag before rethrowing, so callers up the stack still see it.
            Thread.currentThread().interrupt();
            throw e;
        } finally {
            process.destroy();
        }
    }

    public static boolean isHostReachable(String inetAddr, int timeout) throws UnknownHostException, IOException {
        return InetAddress.getByName(inetAddr).isReachable(timeout);
    }

    private static class ProcessWaiter extends Thread {
        /**
         * Written by the waiter thread and read only after join, which makes the write visible to
         * the caller.
         */
        private Integer exitCode;
        private final Process process;

        private ProcessWaiter(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            try {
                exitCode = process.waitFor();
            } catch (InterruptedException e) {
                // exitCode stays null, which the caller treats as a timeout
            }
        }
    }
}
