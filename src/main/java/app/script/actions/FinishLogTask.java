/*
 * Prints a fixed marker line to standard output when the "finish" action runs.
 */
package app.script.actions;

public final class FinishLogTask implements Runnable {
    @Override
    public void run() {
        System.out.println("************action finish*************");
    }
}
