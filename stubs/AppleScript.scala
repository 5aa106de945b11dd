// Stand-in for macOS's AppleScript engine: runs only Skype.createScript's scripts, on SkypeClient.
import java.io.Reader
import javax.script._

class AppleScript extends AbstractScriptEngine with ScriptEngineFactory {
	val Script = """(?s)tell application "Skype"\nsend command "((?:[^"\\]|\\.)*)" script name "[^"\\]*"\nend tell""".r
	/**
	 * Only a script that sends one Skype command runs here, unlike macOS's AppleScript engine,
	 * which runs any AppleScript.
	 */
	def eval(script: String, context: ScriptContext): AnyRef = script match {
		case Script(command) => SkypeClient.command(command.replaceAll("""\\(.)""", "$1"))
		case _ => throw new ScriptException("Not a Skype command script")
	}
	def eval(reader: Reader, context: ScriptContext): AnyRef = ???
	def createBindings = new SimpleBindings
	def getFactory = this
	def getScriptEngine = this
	def getNames = java.util.List.of("AppleScript")
	def getEngineName = "AppleScript"
	def getEngineVersion = "1"
	def getLanguageName = ???
	def getLanguageVersion = ???
	def getExtensions = ???
	def getMimeTypes = ???
	def getParameter(k: String) = ???
	def getMethodCallSyntax(o: String, m: String, a: String*) = ???
	def getOutputStatement(s: String) = ???
	def getProgram(s: String*) = ???
}
