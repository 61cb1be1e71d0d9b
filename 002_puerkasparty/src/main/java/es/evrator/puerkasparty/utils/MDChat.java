package es.evrator.puerkasparty.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

public class MDChat {

	private static final Pattern LINK = Pattern.compile("\\[([^\\]]+)\\]\\(([^)]+)\\)");

	/**
	 * With links on, each [text](/command) part runs the command when clicked and each [text](http...) part
	 * opens the link; without, the whole message stays plain text. Colour codes become component colours.
	 */
	public static BaseComponent[] getMessageFromString(String message, boolean links) {
		List<BaseComponent> parts = new ArrayList<>();
		Matcher link = LINK.matcher(message);
		int end = 0;
		while(links && link.find()) {
			parts.addAll(Arrays.asList(TextComponent.fromLegacyText(message.substring(end, link.start()))));
			String target = link.group(2);
			ClickEvent click = new ClickEvent(target.startsWith("http") ? ClickEvent.Action.OPEN_URL : ClickEvent.Action.RUN_COMMAND, target);
			for(BaseComponent part : TextComponent.fromLegacyText(link.group(1))) {
				part.setClickEvent(click);
				parts.add(part);
			}
			end = link.end();
		}
		parts.addAll(Arrays.asList(TextComponent.fromLegacyText(message.substring(end))));
		return parts.toArray(new BaseComponent[0]);
	}
}
