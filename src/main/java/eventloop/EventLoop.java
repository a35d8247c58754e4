/*
 * Base for an event loop that keeps a FIFO queue of n0_2 tasks and a use counter that can trigger
 * shutdown. J appends a task and creates the ib.k_2 queue on first use. N runs at most one queued
 * task per call and reports whether it ran one. useCount packs two counts into one long: high uses
 * step by 4294967296 (1 << 32) and low uses by 1.
 */
package eventloop;

public abstract class EventLoop extends a0_2 {
	public static final int f;
	public boolean d;
	public ib.k_2 e;
	public long useCount;

	public abstract Thread getThread();

	public abstract long M();

	public abstract void shutdown();

	public final void J(n0_2 task) {
		ib.k_2 queue = this.e;
		if (queue == null) {
			queue = new ib.k_2();
			this.e = queue;
		}

		queue.addLast(task);
	}

	public final boolean N() {
		ib.k_2 queue = this.e;
		if (queue != null) {
			n0_2 next;
			if (queue.isEmpty()) {
				next = null;
			} else {
				next = (n0_2)queue.removeFirst();
			}

			n0_2 task = next;
			if (next != null) {
				task.run();
				return true;
			}
		}

		return false;
	}

	public void O(long time, w0_2 task) {
		h0_2.q.S(time, task);
	}

	public final void decrementUseCount(boolean highBits) {
		// one kind of use is counted in the upper 32 bits, the other in the lower ones
		long n;
		if (highBits) {
			n = 4294967296L;
		} else {
			n = 1L;
		}

		this.useCount -= n;
		// Shutdown needs d, which only a low increment sets. For example, incrementUseCount(false)
		// then decrementUseCount(false) takes the count from 1 to 0 and shuts down.
		if (this.useCount <= 0L && this.d) {
			this.shutdown();
		}

	}

	public final void incrementUseCount(boolean highBits) {
		long n;
		if (highBits) {
			n = 4294967296L;
		} else {
			n = 1L;
		}

		this.useCount += n;
		if (highBits) {
			return;
		} else {
			this.d = true;
		}
	}

	static {
		f = 0;
	}
}
