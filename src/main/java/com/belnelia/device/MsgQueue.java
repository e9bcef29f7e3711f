/*
 * A process-wide FIFO linked list of messages, guarded by the monitor of a one-element array.
 * Producers append at the tail, and getEvent blocks until an item exists and then removes the
 * head.
 */
package com.belnelia.device;

public class MsgQueue {
	private static MsgQueue instance = null;
	MsgItem head = null;
	MsgItem tail = null;
	private String[] flag = { "true" };

	private MsgQueue() {

	}

	public static MsgQueue getInstance() {
		if (instance == null)
			instance = new MsgQueue();
		return instance;
	}

	/**
	 * Drops every pending item by walking head forward to null, so the start or stop posted next
	 * replaces whatever was queued.
	 */
	public void clear() {
		synchronized (flag) {
		while (head != null) {
			head = head.next;
		}
		tail = null;
		}
	}

	/**
	 * Returns without posting if an item of the same type is already waiting, so repeated loop
	 * requests collapse into one.
	 */
	public void postUniqueEvent(MsgItem newItem) {
		synchronized (flag) {
		MsgItem q = head;
		while (q != null) {
			if (q.getType() == newItem.getType()) {
				return;
			}
			q = q.next;
		}
		if (head == null) {
			tail = newItem;
			head = newItem;
			// Wakes the consumer only when the queue goes from empty to non-empty, since getEvent
			// waits only while head is null.
			synchronized (flag) {
				flag.notifyAll();
			}
			return;
		}
		q = head;
		while (q.next != null)
			q = q.next;
		tail.next = newItem;
		tail = newItem;
		}

	}

	public void postEvent(MsgItem newItem) {
		synchronized (flag) {
		
		if (head == null) {
			tail = newItem;
			head = newItem;
			synchronized (flag) {
				flag.notifyAll();
			}

			return;
		}
		MsgItem q = head;
		while (q.next != null)
			q = q.next;
		tail.next = newItem;
		tail = newItem;
		}

	}

	public MsgItem getEvent() {
		synchronized (flag) {
		// Loops instead of testing once, so a wakeup with nothing queued goes back to waiting.
		while (head == null) {
			try {
				synchronized (flag) {
					flag.wait();
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		MsgItem q = head;
		head = q.next;
		if (head == null)
			tail = null;
		return q;
		}
	}

	public void print() {
		MsgItem q = head;
		System.out.println("start --- ");
		while (q != null) {
			System.out.println(q.getType());
			q = q.next;
		}
	}

}
