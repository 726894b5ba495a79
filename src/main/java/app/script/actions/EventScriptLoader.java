/*
 * Loads event scripts from JSON text and builds nested scene2d Actions from them. parseEvents
 * reads the "event" array and stores each entry under its eventID, with its id, name and info.
 * Before storing, it rewrites each script line by applying the "key=value" pairs in info to the
 * line's argument text. getEventAction resets the shared static cursor eventIndex and calls
 * buildSequence. buildSequence walks the lines recursively, turning block markers into sequence,
 * parallel or repeat actions, and handing other lines to ActionParser.parseAction.
 */
package app.script.actions;

import app.flow.FileUtil;
import app.flow.StringUtils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class EventScriptLoader
{
	/**
	 * Cursor into the current script's lines. Recursive buildSequence calls share it, and it is
	 * reset only when buildSequence receives Integer.MIN_VALUE.
	 */
	public static int eventIndex;
	public ObjectMap events=new ObjectMap();
	
	public EventScriptLoader(FileHandle eventFile) 
	{
		loadEvents(eventFile);
	}
	/**
	 * Drops the first character, such as the "." that starts rebuilt lines, then trims and splits
	 * on spaces. ". moveTo 1,2,0.5,1" gives {"moveTo", "1,2,0.5,1"}. An empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String[] splitArgs(String s)
	{
		String ss = s.substring(1,s.length()).trim();
		return StringUtils.split(ss, " ");
	}
	public final void loadEvents(FileHandle file)
	{
		parseEvents(FileUtil.readText(file));
	}
	public final void parseEvents(String text)
	{
		JsonValue eventsValue = new JsonReader().parse(text).get("event");
		for (int i = 0; i < eventsValue.size; i++)
		{
			JsonValue eventValue = eventsValue.get(i);
			Array aryNames = new Array();
			String id = eventValue.getString("eventID");
			String name = eventValue.getString("name");
			String info = eventValue.getString("info");
			aryNames.add(id);
			aryNames.add(name);
			aryNames.add(info);
			String[]  str_scripts = StringUtils.toStringArray(eventValue.get("script"));
			String[]  user_infos = StringUtils.split(info, ",");
			// When the info split gives null, the script lines are stored unchanged.
			if (user_infos==null)
			{
				EventScript eventScript = new EventScript((String[]) aryNames
						.toArray(String.class), str_scripts);
				events.put(id, eventScript);
			}
			else
			{
				for (int j = 0; j < str_scripts.length; j++)
				{
					String script =str_scripts[j];
					String[] lineScripts = splitArgs(script);
					// Lines with no argument part, such as "}" or "endLoop", are left as written.
					if (lineScripts.length<2)
					{
						continue;
					}
					for (int k = 0; k < user_infos.length; k++)
					{
						String str=user_infos[k];
						String[] user_params = StringUtils.split(str, "=");
						// replaceAll treats the key as a regular expression and the value as a
						// replacement pattern, so characters like "." or "$" in either one have
						// special meaning.
						lineScripts[1]=  lineScripts[1] .replaceAll(user_params[0], user_params[1]);
					}
					// Only the command and its first argument group survive, so any third
					// space-separated token is dropped. The ". " prefix is what splitArgs strips
					// off later.
					str_scripts[j]=". "+lineScripts[0]+" "+lineScripts[1];
				}
				EventScript eventScript = new EventScript((String[]) aryNames
						.toArray(String.class), str_scripts);
				events.put(id, eventScript);
			}
		}
	}

	
	/**
	 * A "loop" line opens a block that ends at "endLoop" and repeats loopCount times. "{" ends at
	 * "}" as a sequence, and "sync" ends at "endSync" as a parallel. For example, lines "loop 3",
	 * "delay 1", "endLoop" give repeat(3, sequence(delay(1))).
	 */
	public static Action buildSequence(String[] strings,int loopCount)
	{
		if (loopCount == Integer.MIN_VALUE)
		{
			eventIndex = 0;
		}
		Array actions = new Array();
		while (eventIndex < strings.length)
		{
			int repeatCount = 1;
			String command = strings[eventIndex];
			String[] parts = splitArgs(command);
			if (parts[0].equals("loop"))
			{
				eventIndex++;
				try
				{
					// "loop true" gives -1, the repeat-forever count of Actions.repeat. Any other
					// non-number, such as "loop x", keeps the count of 1.
					repeatCount = Integer.parseInt(parts[1]);
				}
				catch (NumberFormatException e)
				{
					if (Boolean.parseBoolean(parts[1]))
					{
						repeatCount = -1;
					}
				}
				// The nested call moves the shared cursor past its closing line, so this loop
				// continues after the block.
				actions.add(buildSequence(strings, repeatCount));
			}
			else if ((parts[0].equals("{")) || (parts[0].equals("sync")))
			{
				eventIndex++;
				actions.add(buildSequence(strings, 0));
			}
			else if (parts[0].equals("endLoop"))
			{
				eventIndex++;
				return Actions.repeat(loopCount, Actions
						.sequence((Action[]) actions.toArray(Action.class)));
			}
			else if (parts[0].equals("}"))
			{
				eventIndex++;
				return Actions
						.sequence((Action[]) actions.toArray(Action.class));
			}
			else if (parts[0].equals("endSync"))
			{
				eventIndex++;
				return Actions
						.parallel((Action[]) actions.toArray(Action.class));
			}
			else
			{
				eventIndex++;
				Action action = ActionParser.parseAction(parts);
				if (action != null)
				{
					actions.add(action);
				}
			}
		}
		// Running out of lines without a closing marker returns everything gathered so far as a
		// sequence.
		return Actions.sequence((Action[]) actions.toArray(Action.class));
	}

	public Action getEventAction(String eventId)
	{
		EventScript eventScript = (EventScript) events.get(eventId);
		if (eventScript == null)
		{
			return null;
		}
		// The cursor is reset on each call, so actions for another event can be built afterward.
		return buildSequence(eventScript.script, Integer.MIN_VALUE);
	}

	class EventScript
	{
		public String[] names;
		public String[] script;
		
		public EventScript(String[] names,
				String[] script) {
			// names holds the id, name and info, in that order.
			this.names = names; this.script = script;
		}
	}
	 
}
