/*
 * JUnit tests check that the Skype wrapper's sends, chat listings, users and messages give
 * expected names, topics and ids, which must match the client's loaded data. Sends add messages to
 * that shared data, so later reads can see them.
 */
import org.junit.Assert._
import org.junit.Test

class SkypeTest {
	val trip = Skype.Chat("#alice/$trip")
	/**
	 * The second field of a send reply such as "CHATMESSAGE 5 STATUS SENT" is the new message id,
	 * here 5.
	 */
	def sent(reply: String) = Skype.ChatMessage(Skype.split(reply)(1))
	@Test def sendMessage(): Unit = {
		val message = sent(Skype.sendMessage("bob", "see you soon"))
		assertEquals(List("see you soon", "Alice Reed"), List(message.body, message.fromDispname))
		assertTrue(Skype.searchRecentChats().contains(Skype.Chat(message.chatName)))
	}
	@Test def sendChatMessage(): Unit = {
		// Quotes and backslashes must survive escaping into the script and unescaping by the
		// engine.
		val text = "say \"hi\" to C:\\tmp"
		assertEquals(text, sent(Skype.sendChatMessage(trip.id, text)).body)
		// No chat is named #nobody, so the client returns its unknown-command error.
		assertTrue(Skype.sendChatMessage("#nobody", text).startsWith("ERROR"))
	}
	@Test def searchRecentChats(): Unit = {
		Skype.sendMessage("carol", "hi")
		val times = Skype.searchRecentChats().map(_.getActivityTimestamp)
		assertEquals(times.sorted.reverse, times)
	}
	@Test def chat(): Unit = {
		assertEquals("Weekend trip plans", trip.getTopic)
		assertEquals(List("alice", "bob", "carol").map(Skype.User), trip.getMembers)
		assertEquals(List("1", "2").map(Skype.ChatMessage), trip.getRecentChatMessages.take(2))
		assertEquals(Nil, Skype.Chat("#new").getRecentChatMessages)
	}
	@Test def user(): Unit = {
		val bob = Skype.User("bob")
		assertEquals(List("Bob Stone", "New York"), List(bob.fullname, bob.city))
	}
	@Test def chatMessage(): Unit = {
		val message = Skype.ChatMessage("1")
		assertEquals(List("Who brings the tent?", trip.id), List(message.body, message.chatName))
	}
	/**
	 * Split keeps the value's inner space, so "New York" stays one field.
	 */
	@Test def script(): Unit = assertEquals(List("USER", "bob", "CITY", "New York"), Skype.split(Skype.eval(Skype.createScript("GET USER bob CITY"))))
}
