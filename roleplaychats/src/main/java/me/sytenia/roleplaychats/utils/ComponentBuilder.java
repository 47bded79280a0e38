/*
 * Collects a message plus optional hover text and click action, then turns them into one
 * BungeeCord TextComponent. Each setter stores its value and returns the builder for chaining, and
 * build applies only the values that were set.
 */
package me.sytenia.roleplaychats.utils;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

public class ComponentBuilder {

	private final String message;
	private String hoverText;
	private String runCommand;
	private String suggestCommand;
	private String openURL;
	
	public ComponentBuilder(String message) {
		this.message = message;
	}
	
	public ComponentBuilder hoverText(String hoverText) {
		this.hoverText = hoverText;
		return this;
	}
	
	public ComponentBuilder runCommand(String command) {
		this.runCommand = command;
		return this;
	}
	
	public ComponentBuilder suggestCommand(String command) {
		this.suggestCommand = command;
		return this;
	}
	
	public ComponentBuilder openURL(String url) {
		this.openURL = url;
		return this;
	}
	
	@SuppressWarnings("deprecation")
	public BaseComponent build() {
		TextComponent tc = new TextComponent(message);		
		if(hoverText != null) tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(hoverText)));		
		// Command actions get a leading slash added if it is missing; for example, "rp list"
		// becomes "/rp list".
		if(runCommand != null) tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, runCommand.startsWith("/") ? runCommand : "/" + runCommand));
		if(suggestCommand != null) tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestCommand.startsWith("/") ? suggestCommand : "/" + suggestCommand));
		// setClickEvent replaces any earlier click event, so when several click actions are set
		// the URL wins, then suggest, then run.
		if(openURL != null) tc.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, openURL));
		return tc;	
	}
	
}
