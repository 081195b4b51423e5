package timeouts;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Timeouts pending on a single queue, sorted by deadline. The static methods synchronize on
 * WatchdogTimeout.class, and the watchdog thread waits on that same monitor.
 */
public class WatchdogTimeout extends BaseTimeout {
  private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(60L);
  private static final long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);

  /**
   * Sentinel node, created with the first scheduled timeout. Real entries start at head.next.
   */
  @Nullable static WatchdogTimeout head;

  private boolean entered;
  @Nullable private WatchdogTimeout next;
  private long deadlineNanos;

  public final void enter() {
    // A second enter() without an exit() in between is rejected.
    if (entered) throw new IllegalStateException("Unbalanced enter/exit");
    long timeoutNanos = getTimeoutNanos();
    boolean hasDeadline = hasDeadline();
    // entered stays false here, so the matching exit() returns false and no timeout is ever
    // reported.
    if (timeoutNanos == 0 && !hasDeadline) {
      return; // No timeout and no deadline? Don't bother with the queue.
    }
    entered = true;
    scheduleNode(this, timeoutNanos, hasDeadline);
  }

  private static synchronized void scheduleNode(
      WatchdogTimeout node, long timeoutNanos, boolean hasDeadline) {
    // Start the watchdog thread and create the head node when the first timeout is scheduled.
    if (head == null) {
      head = new WatchdogTimeout();
      new WatchdogThread().start();
    }

    long nowNanos = System.nanoTime();
    if (timeoutNanos != 0 && hasDeadline) {
      // Compute the earliest event; either timeout or deadline.
      node.deadlineNanos = nowNanos + Math.min(timeoutNanos, node.deadlineNanoTime() - nowNanos);
    } else if (timeoutNanos != 0) {
      node.deadlineNanos = nowNanos + timeoutNanos;
    } else if (hasDeadline) {
      node.deadlineNanos = node.deadlineNanoTime();
    } else {
      throw new AssertionError();
    }

    // Insert the node in sorted order.
    long remainingNanos = node.remainingUntil(nowNanos);
    WatchdogTimeout prev = head;
    while (true) {
      // Compares remaining times rather than absolute values, so ordering survives nanoTime
      // wraparound. The strict < places a node after existing nodes with the same deadline.
      if (prev.next == null || remainingNanos < prev.next.remainingUntil(nowNanos)) {
        node.next = prev.next;
        prev.next = node;
        if (prev == head) {
          // Only a new front changes how long the watchdog must wait.
          WatchdogTimeout.class.notify(); // Wake up the watchdog when inserting at the front.
        }
        break;
      }
      prev = prev.next;
    }
  }

  /** Returns true if the timeout occurred. */
  public final boolean exit() {
    if (!entered) return false;

    entered = false;
    return removeNode(this);
  }

  private static synchronized boolean removeNode(WatchdogTimeout node) {
    for (WatchdogTimeout prev = head; prev != null; prev = prev.next) {
      if (prev.next == node) {
        prev.next = node.next;
        node.next = null;
        return false;
      }
    }
    // The node is absent only if the watchdog already removed it, which means it timed out.
    return true;
  }

  private long remainingUntil(long nowNanos) {
    return deadlineNanos - nowNanos;
  }

  /** Does nothing by default; subclasses may override. */
  protected void timedOut() {
  }

  public final Sink sink(Sink sink) {
    return new TimeoutSink(this, sink);
  }

  public final Source source(Source source) {
    return new TimeoutSource(this, source);
  }

  final void throwIfReached(boolean timedOut) throws IOException {
    // exit() runs first, so the node is removed even when timedOut is false.
    if (exit() && timedOut) {
      throw newTimeoutException(null /* cause */);
    }
  }

  /**
   * Exits and returns a timeout exception caused by {@code throwOnTimeout} if the timeout
   * occurred; otherwise returns {@code throwOnTimeout} unchanged.
   */
  final IOException exitOrTimeout(IOException throwOnTimeout) {
    return exit() ? newTimeoutException(throwOnTimeout) : throwOnTimeout;
  }

  protected IOException newTimeoutException(@Nullable IOException cause) {
    InterruptedIOException e = new InterruptedIOException("timeout");
    if (cause != null) {
      e.initCause(cause);
    }
    return e;
  }

  /**
   * Returns the next timed out node, the head node if the queue stayed empty for the whole idle
   * timeout, or null after waiting.
   */
  @Nullable static WatchdogTimeout awaitNext() throws InterruptedException {
    WatchdogTimeout timedOut;

    WatchdogTimeout node = head.next;

    if (node == null) {
      long startNanos = System.nanoTime();
      WatchdogTimeout.class.wait(timeoutMillis);
      // Returns head only if the queue was still empty after a full 60 s idle wait. An early
      // wake-up yields null so the caller re-checks.
      return head.next == null && (System.nanoTime() - startNanos) >= timeoutNanos
          ? head
          : null;
    }

    long waitNanos = node.remainingUntil(System.nanoTime());

    // The deadline hasn't been reached yet; keep waiting.
    if (waitNanos > 0) {
      // wait(long, int) takes millis plus leftover nanos. For example, 1,500,000 ns becomes 1 ms +
      // 500,000 ns; the remainder is always below 1,000,000, so the int cast fits.
      long waitMillis = waitNanos / 1000000L;
      waitNanos -= (waitMillis * 1000000L);
      WatchdogTimeout.class.wait(waitMillis, (int) waitNanos);
      // The wait can end early, for example when a new front is inserted, so the caller must look
      // at the queue again.
      return null;
    }

    // The deadline has passed; remove the node and time it out.
    head.next = node.next;
    node.next = null;
    timedOut = node;

    return timedOut;
  }
}
