package com.google.firebase.messaging;

/**
 * Stand-in for the push service's message (not rebuilt here): carries a sender, a title and a
 * body, or only a sender when the message has no notification payload.
 */
public class RemoteMessage {
	private final String from;
	private final Notification notification;

	/**
	 * Constructors are public here; Firebase builds messages through RemoteMessage.Builder
	 * instead.
	 */
	public RemoteMessage(String from, String title, String body) {
		this.from = from;
		this.notification = new Notification(title, body);
	}

	public RemoteMessage(String from) {
		this.from = from;
		this.notification = null;
	}

	public String getFrom() {
		return from;
	}

	public Notification getNotification() {
		return notification;
	}

	public static class Notification {
		private final String title;
		private final String body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}
	}
}
