import com.tibco.ftl.EventQueue;
import com.tibco.ftl.FTL;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.Publisher;
import com.tibco.ftl.Realm;
import com.tibco.ftl.Subscriber;

/**
 * Example: connects to a realm server, subscribes on an endpoint with a content matcher, publishes
 * one message for each command-line word (and one that the matcher leaves out), dispatches and
 * prints what it received.
 * <p>
 * Usage: PubSubExample realmURL word...
 */
public class PubSubExample {

	public static void main(String[] args) throws FTLException {
		Realm realm = FTL.connectToRealmServer(args[0], "example", null);
		EventQueue queue = realm.createEventQueue();
		Subscriber subscriber = realm.createSubscriber("greetings", realm.createContentMatcher("{\"type\":\"greeting\"}"));
		queue.addSubscriber(subscriber, (messages, q) -> {
			for (Message m : messages) {
				try {
					System.out.println("received " + m.getLong("number") + ": " + m.getString("text"));
				} catch (FTLException e) {
					e.printStackTrace();
				}
			}
		});

		Publisher publisher = realm.createPublisher("greetings");
		for (int i = 1; i <= args.length; i++) {
			Message m = realm.createMessage("greeting");
			m.setString("type", i < args.length ? "greeting" : "other");
			m.setString("text", i < args.length ? args[i] : "left out by the matcher");
			m.setLong("number", i);
			publisher.send(m);
			m.destroy();
		}
		while (queue.count() > 0) {
			queue.dispatch();
		}

		queue.destroy();
		realm.close();
	}
}
