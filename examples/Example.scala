/**
 * Sends the rest of the arguments as one message to the handle in args(0), prints each recent chat
 * with its topic, members and messages, then shows that user's name, city and mood.
 */
object Example {
	def main(args: Array[String]): Unit = {
		println(Skype.sendMessage(args(0), args.tail.mkString(" ")))
		for (chat <- Skype.searchRecentChats()) {
			println(s"${chat.name}: ${chat.getTopic}; ${chat.getMembers.map(_.fullname).mkString(", ")}")
			for (message <- chat.getRecentChatMessages) println(s"  ${message.fromHandle}: ${message.body}")
		}
		val user = Skype.User(args(0))
		println(s"${user.fullname}, ${user.city}: ${user.getMoodText}")
	}
}
