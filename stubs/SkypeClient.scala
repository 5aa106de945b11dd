// Stand-in for the Skype desktop client, kept in memory.
import scala.collection.mutable
import scala.io.Source

object SkypeClient {
	val data = mutable.Map[String, String]()
	var me = ""
	for (line <- Source.fromFile(sys.props.getOrElse("skype.data", "stubs/skype.txt")).getLines()) line.split(" ", 4) match {
		case Array(o, id, property, value) => data(s"$o $id $property") = value
		case Array(_, handle) => me = handle
	}
	def get(key: String) = data.getOrElse(key, "")
	def ids(o: String) = data.keys.map(_.split(" ")).collect { case Array(`o`, id, _) => id }.toSet
	def set(o: String, values: (String, String)*) = for ((p, v) <- values) data(s"$o $p") = v
	/**
	 * Posting only records the message in the map, unlike the Skype client, which also delivers it
	 * to the chat's other members.
	 */
	def post(chat: String, text: String) = {
		val id = (ids("CHATMESSAGE").size + 1).toString
		val now = (System.currentTimeMillis / 1000).toString
		val recent = get(s"CHAT $chat RECENTCHATMESSAGES")
		set(s"CHATMESSAGE $id", "BODY" -> text, "TYPE" -> "SAID", "STATUS" -> "SENT", "TIMESTAMP" -> now, "CHATNAME" -> chat, "FROM_HANDLE" -> me,
			"FROM_DISPNAME" -> get(s"USER $me FULLNAME"), "USERS" -> get(s"CHAT $chat MEMBERS").split(" ").filter(_ != me).mkString(" "))
		set(s"CHAT $chat", "RECENTCHATMESSAGES" -> (if (recent.isEmpty) id else s"$recent, $id"), "ACTIVITY_TIMESTAMP" -> now)
		id
	}
	def dialog(handle: String) = {
		val chat = s"#$me/$$$handle"
		if (!ids("CHAT")(chat)) set(s"CHAT $chat", "NAME" -> chat, "MEMBERS" -> s"$me $handle", "STATUS" -> "DIALOG")
		chat
	}
	def command(c: String): String = c.split(" ", 3) match {
		case Array("SEARCH", "RECENTCHATS") => "CHATS " + ids("CHAT").toList.sortBy(id => get(s"CHAT $id ACTIVITY_TIMESTAMP")).reverse.mkString(", ")
		case Array("GET", o @ ("CHAT" | "USER" | "CHATMESSAGE"), idProperty) => s"$o $idProperty " + get(s"$o $idProperty")
		case Array("CHATMESSAGE", chat, text) if ids("CHAT")(chat) => s"CHATMESSAGE ${post(chat, text)} STATUS SENT"
		case Array("MESSAGE", handle, text) => s"MESSAGE ${post(dialog(handle), text)} STATUS SENT"
		case _ => "ERROR 2 Unknown command"
	}
}
