package timeouts;

/**
 * Event: the messages of the chat with one user are loaded (ActivePrivateChatFragment waits for
 * it, with the chat-mate's id). The name comes from the obfuscated build, where it also named a
 * thread of WatchdogTimeout; that file stays out of the build.
 */
public class WatchdogThread {

	private final String userId;

	public WatchdogThread(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
