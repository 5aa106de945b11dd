/*
 * Drives the Skype client by running AppleScript through the javax.script engine: createScript
 * wraps a command in a tell block, eval runs it, and the reply text is parsed. Chat, User and
 * ChatMessage hold only an id and send a GET for a property when it is read. Lazy vals ask once
 * and cache the answer, while the defs ask again on each call.
 */
import javax.script.ScriptContext
import javax.script.ScriptEngineManager

object Skype {
	val manager = new ScriptEngineManager
	val engine = manager.getEngineByName("AppleScript")
	val context = engine.getContext
	val bindings = context.getBindings(ScriptContext.ENGINE_SCOPE)
	/**
	 * Runs in the shared engine context and returns the script result as text, which is the Skype
	 * reply the parsers below read.
	 */
	def eval(script: String) = engine.eval(script, context).toString

	// Quotes and backslashes are escaped so the command stays inside the AppleScript string literal
	def createScript(command: String) = "tell application \"Skype\"\nsend command \"" + command.replace("\\", "\\\\").replace("\"", "\\\"") + "\" script name \"script\"\nend tell"
	def sendMessage(toUserName: String, message: String) = eval(createScript("MESSAGE " + toUserName + " " + message))
	def sendChatMessage(toChatId: String, message: String) = eval(createScript("CHATMESSAGE " + toChatId + " " + message))
	def searchRecentChats() = {
		// Collapsing ", " first keeps each comma-separated id list as one word with no spaces.
		val response = eval(createScript("SEARCH RECENTCHATS")).replace(", ", ",").split(" ")
		// The second word holds the comma-joined ids, e.g. "CHATS a, b" gives ids a and b; a reply
		// with one word gives no chats.
		val ids = response.drop(1).flatMap(_.split(",")).toList
		val chats = for(id <- ids) yield Chat(id)
		chats
	}
	/**
	 * Limit 4 keeps everything after the third space whole: "CHAT x TOPIC hi there" gives CHAT, x,
	 * TOPIC and "hi there".
	 */
	def split(response: String) = response.replace(", ", ",").split(" ", 4).toList

	case class Chat(id: String) {
		// Reply words starting at the property name; the value follows it
		private def get(property: String): List[String] = split(eval(createScript("GET CHAT " + id + " " + property))).dropWhile(_ != property)
		/**
		 * The value is kept whole, with all its words.
		 */
		lazy val name: String = get("NAME").last
		/**
		 * A def, so every call sends a new GET, unlike the cached lazy vals.
		 */
		def getAdder = get("ADDER").last
		lazy val timestamp = get("TIMESTAMP").last
		lazy val friendlyName = get("FRIENDLYNAME").last
		def getStatus = get("STATUS").last
		def getPosters: String = get("POSTERS").last
		/**
		 * The member ids in the value are separated by single spaces.
		 */
		def getMembers = get("MEMBERS").last.split(" ").toList.map(id => User(id))
		def getTopic = get("TOPIC").last
		def getRecentChatMessages = {
			val response: String = get("RECENTCHATMESSAGES").last
			// Empty pieces, as from splitting an empty value, are dropped.
			val ids = response.split(",").filter(_.nonEmpty).toList
			val chatMessages = for(id <- ids) yield ChatMessage(id)
			chatMessages
		}
		def getBookmarked = get("BOOKMARKED").last
		def getActivityTimestamp = get("ACTIVITY_TIMESTAMP").last
	}

	case class User(id: String) {
		/**
		 * If the reply lacks the property word, dropWhile leaves an empty list, so last or tail in
		 * the callers throws.
		 */
		private def get(property: String): List[String] = split(eval(createScript("GET USER " + id + " " + property))).dropWhile(_ != property)
		/**
		 * With the four-part split, at most one part follows the property word, so mkString yields
		 * that value. It yields "" when the reply has no value, where last would return the word
		 * HANDLE itself.
		 */
		lazy val handle = get("HANDLE").tail.mkString
		lazy val fullname = get("FULLNAME").tail.mkString
		lazy val birthday = get("BIRTHDAY").last
		lazy val sex = get("SEX").last
		lazy val language = get("LANGUAGE").last
		lazy val country = get("COUNTRY").last
		lazy val province = get("PROVINCE").last
		lazy val city = get("CITY").last
		def getMoodText = get("MOOD_TEXT").last
	}

	case class ChatMessage(id: String) {
		private def get(property: String) = split(eval(createScript("GET CHATMESSAGE " + id + " " + property))).dropWhile(_ != property)
		lazy val body = get("BODY").last
		def getType = get("TYPE").last
		def getStatus = get("STATUS").last
		def getUsers = get("USERS").last
		lazy val getTimestamp = get("TIMESTAMP").last
		lazy val chatName = get("CHATNAME").last
		lazy val fromHandle: String = get("FROM_HANDLE").tail.mkString
		lazy val fromDispname: String = get("FROM_DISPNAME").tail.mkString
		def getEditedBy = get("EDITED_BY").last
		def getEditedTimestamp = get("EDITED_TIMESTAMP").last
	}
}
