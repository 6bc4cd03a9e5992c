/*
 * The scheduler-level b runs the task at once, and c first sleeps the calling thread for the
 * delay; both block the caller. Workers from a serialize instead: enqueue adds a TimedTask to a
 * priority queue, and only the call that raises wip from zero drains it, while nested calls just
 * add and return. A DelayedTask carries a delayed run and sleeps until its execTime when its turn
 * comes. Each step checks the worker's disposed flag.
 */
package scheduling;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import util.AppUtils;

/**
 * Scheduler that runs work on the calling thread. Tasks given to a worker while another
 * of its tasks is running are queued and run afterwards in order of time and sequence.
 */
public final class TrampolineScheduler extends wa.e {

    /**
     * Singleton instance.
     */
    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    @Override
    public ya.b b(Runnable run) {
        cb.b.a(run, "run is null");

        run.run();

        return bb.c.INSTANCE;
    }

    @Override
    public ya.b c(Runnable run, long delay, TimeUnit unit) {
        try {
            unit.sleep(delay);

            cb.b.a(run, "run is null");

            run.run();
        } catch (InterruptedException ex) {
            // Restores the interrupt flag and reports it; the task is then not run.
            Thread.currentThread().interrupt();
            AppUtils.reportError(ex);
        }

        return bb.c.INSTANCE;
    }

    @Override
    public wa.e.b a() {
        return new Worker();
    }

    /**
     * Queue entry ordered by execTime, then by sequence; its disposed flag makes the drain loop
     * skip it if it is still polled.
     */
    public static final class TimedTask implements Comparable<TimedTask> {

        public final Runnable task;

        public final long execTime;

        public final int sequence;

        public volatile boolean disposed;

        public TimedTask(Runnable task, Long execTime, int sequence) {
            this.task = task;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(TimedTask o) {
            // Earlier execution time first, then lower sequence number
            int result = Long.compare(execTime, o.execTime);

            if (result == 0) {
                return Integer.compare(sequence, o.sequence);
            }

            return result;
        }
    }

    public static final class Worker extends wa.e.b implements ya.b {

        /**
         * The queue of trampolined tasks.
         */
        public final PriorityBlockingQueue<TimedTask> queue;

        /**
         * Counts how many tasks were enqueued to establish FIFO order in the queue.
         */
        public final AtomicInteger counter;

        /**
         * Count of enqueue calls the drain loop has not yet accounted for; only the caller that
         * moves it from 0 to 1 drains.
         */
        public final AtomicInteger wip;

        /**
         * Set by d; after that, enqueue refuses new tasks and the drain loop clears the queue.
         */
        public volatile boolean disposed;

        public Worker() {
            queue = new PriorityBlockingQueue<>();
            wip = new AtomicInteger();
            this.counter = new AtomicInteger();
        }

        @Override
        public ya.b b(Runnable run) {
            return enqueue(run, a(TimeUnit.MILLISECONDS));
        }

        @Override
        public ya.b c(Runnable run, long delay, TimeUnit unit) {
            // Example: if a returns 1000 and the delay is 2 seconds, execTime is 3000, and the
            // task sorts after any entry with an earlier time.
            long execTime = a(TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            // The wrapper sleeps until execTime when run, so the draining thread blocks for the
            // wait.
            return enqueue(new DelayedTask(run, this, execTime), execTime);
        }

        public ya.b enqueue(Runnable run, long execTime) {
            if (disposed) {
                return bb.c.INSTANCE;
            }

            TimedTask timedTask = new TimedTask(run, execTime, counter.incrementAndGet());

            queue.add(timedTask);

            // Each concurrent enqueue bumps wip. When the queue runs dry the loop subtracts what
            // it has seen and exits only at zero, so a task added between poll and exit still
            // runs. Example: the drainer holds missed=1, another thread enqueues (wip 2), poll
            // gives null, addAndGet(-1) gives 1, and the loop polls again and runs that task.
            if (wip.getAndIncrement() == 0) {

                int missed = 1;

                for (; ; ) {

                    // Checked before every poll, so disposing from inside a task stops the rest
                    // and drops them.
                    if (disposed) {
                        queue.clear();
                        return bb.c.INSTANCE;
                    }

                    TimedTask polled = queue.poll();

                    if (polled == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return bb.c.INSTANCE;
                        }
                        continue;
                    }

                    if (!polled.disposed) {
                        polled.task.run();
                    }
                }
            }

            // Only a nested or concurrent call gets here, and its task waits in the queue.
            // DisposeTask marks that task skipped and removes it from the queue.
            DisposeTask disposeTask = new DisposeTask(timedTask);
            cb.b.a(disposeTask, "run is null");
            return new ya.c(disposeTask);
        }

        @Override
        public void d() {
            disposed = true;
        }

        @Override
        public boolean e() {
            return disposed;
        }

        public final class DisposeTask implements Runnable {
            public final TimedTask timedTask;

            public DisposeTask(TimedTask timedTask) {
                this.timedTask = timedTask;
            }

            @Override
            public void run() {
                timedTask.disposed = true;
                queue.remove(timedTask);
            }
        }
    }

    public static final class DelayedTask implements Runnable {

        public final Runnable task;

        public final Worker worker;

        public final long execTime;

        public DelayedTask(Runnable task, Worker worker, long execTime) {
            this.task = task;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Disposal is checked before and after the sleep, so a worker disposed during the wait
            // never runs the task, and an interrupt ends the run without it.
            if (worker.disposed) {
                return;
            }

            long t = worker.a(TimeUnit.MILLISECONDS);

            if (execTime > t) {
                try {
                    Thread.sleep(execTime - t);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    AppUtils.reportError(e);
                    return;
                }
            }

            if (!worker.disposed) {
                task.run();
            }
        }
    }
}
