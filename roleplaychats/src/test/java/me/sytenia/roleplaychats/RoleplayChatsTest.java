/*
 * Runs the plug-in end to end. Each test builds a Server over a temporary folder, feeds it console
 * lines (join, quit, as, tab and bare commands) and compares what is printed. All output goes to
 * one stream, and each call to run returns and then clears it, so an assertion sees only its own
 * lines. An HTTP server started from the versions map answers the plug-in's version lookups. Its
 * address goes into the roleplaychats.update-api property before any test begins.
 */
package me.sytenia.roleplaychats;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.UpdateApi;

/**
 * Loads the plug-in in the stand-in server and drives it with console lines, as its users do.
 */
class RoleplayChatsTest {

  /**
   * Alice gets the admin, colour and chat.ooc permissions, so she can manage chats, use colour
   * codes and read ooc messages.
   */
  private static final String ADMIN = "join alice roleplaychats.admin roleplaychats.usecolors chat.ooc";
  /**
   * Creates chat ooc with permission chat.ooc. The format's &7 becomes §7, so bob saying hi prints
   * as §7[OOC] bob: hi.
   */
  private static final String OOC = "as alice /chatadmin create ooc chat.ooc &7[OOC] %player%: %message%";

  /**
   * This map is handed to UpdateApi.start. Tests change the entry for 84128 before calling start,
   * and the plug-in's version notices follow the new value.
   */
  private static final Map<String, String> versions = new ConcurrentHashMap<>();
  private static HttpServer updateApi;

  /**
   * JUnit gives each test a new folder, which every start within that test shares. This lets saved
   * chats outlive a restart.
   */
  @TempDir
  Path dir;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;

  @BeforeAll
  static void startUpdateApi() throws Exception {
    updateApi = UpdateApi.start(0, versions);
    // Port 0 lets the system pick a free port. The real port is read back and put in the property
    // before any plug-in asks for a version.
    System.setProperty("roleplaychats.update-api", "http://127.0.0.1:" + updateApi.getAddress().getPort());
  }

  @AfterAll
  static void stopUpdateApi() {
    updateApi.stop(0);
  }

  /** Enables the plug-in over the temporary folder, runs the lines and returns all that was printed. */
  private String start(String... lines) throws Exception {
    server = new Server(new PrintStream(out, true, UTF_8));
    // Loads the plugin.yml found on the test class path and keeps the plug-in's data under
    // dir/plugins/<name>.
    server.load(getClass().getClassLoader(), dir.toFile());
    return run(lines);
  }

  private String run(String... lines) {
    for (String line : lines)
      server.handle(line);
    String printed = out.toString(UTF_8);
    out.reset();
    return printed;
  }

  /**
   * Edits the config.yml the plug-in already wrote by plain text replacement. The tests show the
   * change takes effect only after reloadconfig.
   */
  private void setConfig(String from, String to) throws Exception {
    Path config = dir.resolve("plugins/RoleplayChats/config.yml");
    Files.writeString(config, Files.readString(config).replace(from, to));
  }

  @Test
  void updateNotices() throws Exception {
    // With 1.1 published, the console warns, and alice, who holds the admin permission, gets the
    // download notice; bob gets nothing.
    versions.put("84128", "1.1");
    String outdated = start("join alice roleplaychats.admin", "join bob");
    assertTrue(outdated.contains("[WARNING] Available version: 1.1\n"));
    assertTrue(outdated.contains("[alice] §6| §6New version out: §6§l1.1\n[alice] §6|            §7§o| Download it here | "
        + "{OPEN_URL https://www.spigotmc.org/resources/%E2%9C%85roleplaychats%E2%9C%85.84128/}\n"));
    assertFalse(outdated.contains("[bob]"));

    // With 0.9 published, the check reports this DEV-1.0 build as unpublished instead.
    versions.put("84128", "0.9");
    String dev = start("join alice roleplaychats.admin");
    assertTrue(dev.contains("[WARNING] Your version: DEV-1.0\n"));
    assertTrue(dev.contains("[alice] §6| §6§l! §eYou are running an unpublished version! (§6§lDEV-1.0§e)\n"));

    // With no entry for the resource, the failure warning is the only line printed, and no player
    // notice follows it.
    versions.remove("84128");
    assertEquals("[WARNING] Failed to check version!\n", start("join alice roleplaychats.admin"));
  }

  @Test
  void chatsPersistAcrossRestarts() throws Exception {
    // The first run creates two chats and the second deletes one and edits the other. The third
    // start must see both changes read back from config.yml.
    start(ADMIN, OOC, "as alice /chatadmin create staff chat.staff [S] %message%");
    assertTrue(Files.exists(dir.resolve("plugins/RoleplayChats/config.yml")));
    server.stop();
    start(ADMIN, "as alice /chatadmin delete staff", "as alice /chatadmin editformat ooc (OOC) %message%");
    server.stop();
    start(ADMIN);
    assertEquals("[alice] §cThat chat does not exist.\n[alice] (OOC) hi\n",
        run("as alice /chatadmin info staff", "as alice /chat ooc hi"));
  }

  @Test
  void createThenInfo() throws Exception {
    start(ADMIN);
    // Name OOC and permission Chat.OOC come back as ooc and chat.ooc, so both are stored
    // lower-cased. The bare [alice] lines are blank spacer messages.
    assertEquals(String.join("\n", "[alice] §aCreated new chat: ooc", "[alice] ", "[alice] §6§lChats §eINFO",
        "[alice] §8|§eName: §rooc {SUGGEST_COMMAND /chatadmin editname ooc <new-name>}",
        "[alice] §8|§eFormat: §r&7[OOC] %player%: %message% {SUGGEST_COMMAND /chatadmin editformat ooc <new-format>}",
        "[alice] §8|§ePermission: §rchat.ooc {SUGGEST_COMMAND /chatadmin editpermission ooc <new-permission>}",
        "[alice] ", "[alice] §4[ DELETE ] {RUN_COMMAND /chatadmin delete ooc}", "[alice] ", ""),
        run("as alice /chatadmin create OOC Chat.OOC &7[OOC] %player%: %message%", "as alice /chatadmin info ooc"));
  }

  @Test
  void listPages() throws Exception {
    start(ADMIN);
    assertEquals("[alice] §cNo chats have been created yet.\n", run("as alice /chatadmin list"));
    // There are eleven chats and ten per page. Page 1 holds c1 to c10 and page 2 only c11. Page 3
    // would start at index 20, past the 11 items, so it is empty.
    for (int i = 1; i <= 11; i++)
      run("as alice /chatadmin create c" + i + " p f");
    String first = run("as alice /chatadmin list");
    assertTrue(first.contains("[alice] §8- §ec10 {RUN_COMMAND /chatadmin info c10}\n[alice] \n"
        + "[alice] §6§l[NEXT] {RUN_COMMAND /chatadmin list 2}\n"));
    assertEquals(String.join("\n", "[alice] ", "[alice] §6§lChats §e(2§e)", "[alice] §8- §ec11 {RUN_COMMAND /chatadmin info c11}",
        "[alice] ", "[alice] §6§l[PREVIOUS] {RUN_COMMAND /chatadmin list 1} §6§l[NEXT] {RUN_COMMAND /chatadmin list 3}",
        "[alice] ", ""), run("as alice /chatadmin list 2"));
    // Page 0 is below 1 and is empty too. The x fails the integer check and gets its own message.
    assertEquals("[alice] §cThat page is empty.\n[alice] §cThat page is empty.\n[alice] §cThe page must be a number.\n",
        run("as alice /chatadmin list 3", "as alice /chatadmin list 0", "as alice /chatadmin list x"));
  }

  @Test
  void editsAndDelete() throws Exception {
    start(ADMIN, OOC, "as alice /chatadmin create staff chat.staff [S] %message%");
    // Renaming ooc to STAFF clashes with staff, so names are compared after lower-casing.
    assertEquals("[alice] §cA chat with that name already exists.\n", run("as alice /chatadmin editname ooc STAFF"));
    assertEquals(String.join("\n", "[alice] §aName changed: ooc §a-> rp", "[alice] §aPermission changed: chat.ooc §a-> chat.rp",
        "[alice] §aFormat changed: &7[OOC] %player%: %message% §a-> %message%",
        "[alice] §aFormat changed: %message% §a-> {%player%} %message%", "[alice] §cChat deleted: staff", ""),
        run("as alice /chatadmin editname ooc RP", "as alice /chatadmin editpermission rp Chat.RP",
            "as alice /chatadmin editformat rp %message%", "as alice /chatadmin editformat rp {%player%} %message%",
            "as alice /chatadmin delete staff"));
    // Only bob, who holds chat.rp, receives the message. Alice has only chat.ooc, which the
    // renamed chat no longer asks for.
    assertEquals("[bob] {bob} hi\n[alice] §cThat chat does not exist.\n",
        run("join bob chat.rp", "as bob /chat rp hi", "as alice /chatadmin info staff"));
  }

  @Test
  void helpAndReloadConfig() throws Exception {
    start(ADMIN);
    assertTrue(run("as alice /chatadmin help").endsWith("[alice] §8- §6/chatadmin §ecreate <name> <permission> <format>\n[alice] \n"));
    run("as alice /chatadmin foo");
    // The new text is used only after reloadconfig. It is shown after the §c prefix, with &e
    // turned into §e.
    setConfig("Unknown command. Use /chatadmin help.", "&eWhat?");
    assertEquals("[alice] §cUnknown command. Use /chatadmin help.\n[alice] §aConfig reloaded.\n[alice] §c§eWhat?\n",
        run("as alice /chatadmin foo", "as alice /chatadmin reloadconfig", "as alice /chatadmin foo"));
  }

  @Test
  void selectedChatRoutesMessages() throws Exception {
    // The staff chat also asks for chat.ooc, so bob can select both chats, while carol, with no
    // permissions, reads neither.
    start(ADMIN, OOC, "as alice /chatadmin create staff chat.ooc [S] %message%", "join bob chat.ooc", "join carol");
    assertEquals("[bob] §aYou are now talking in: §eooc\n", run("as bob /chat ooc"));
    assertEquals("[alice] §7[OOC] bob: hi\n[bob] §7[OOC] bob: hi\n", run("as bob hi"));
    assertEquals("[bob] §aYou are now talking in: §estaff\n[alice] [S] hey\n[bob] [S] hey\n", run("as bob /chat staff", "as bob hey"));
    // Running /chat with the chat already selected turns the selection off. Bob's next line then
    // goes to every player as ordinary chat.
    assertEquals("[bob] §aYou are now talking in: §enormal chat\n", run("as bob /chat staff"));
    assertTrue(run("as bob back").contains("[carol] <bob> back\n"));
  }

  @Test
  void deletedChatOrLostPermissionDropsSelection() throws Exception {
    // Once the permission moves to chat.new, bob's selection no longer applies, and his plain line
    // reaches all players as <bob> hi.
    start(ADMIN, OOC, "join bob chat.ooc", "as bob /chat ooc", "as alice /chatadmin editpermission ooc chat.new");
    assertEquals("[alice] <bob> hi\n[bob] <bob> hi\n", run("as bob hi"));
    // Bob selects ooc again once the permission is back. The chat is then deleted, which again
    // sends his plain chat to everyone.
    run("as alice /chatadmin editpermission ooc chat.ooc", "as bob /chat ooc", "as alice /chatadmin delete ooc");
    assertEquals("[alice] <bob> bye\n[bob] <bob> bye\n", run("as bob bye"));
  }

  @Test
  void quitDropsSelection() throws Exception {
    start(ADMIN, OOC, "join bob chat.ooc", "as bob /chat ooc", "quit bob");
    // When bob quits, his selected chat is dropped, which leaves getChatMap empty.
    assertTrue(RoleplayChats.getInstance().getChatManager().getChatMap().isEmpty());
  }

  @Test
  void oneMessageAndColours() throws Exception {
    start(ADMIN, OOC, "join bob chat.ooc");
    // Bob lacks roleplaychats.usecolors, so his &c stays as typed. Alice and the console, which
    // holds every permission, get §c.
    assertEquals("[alice] §7[OOC] bob: &chi\n[bob] §7[OOC] bob: &chi\n", run("as bob /chat ooc &chi"));
    assertEquals("[alice] §7[OOC] alice: §chi\n[bob] §7[OOC] alice: §chi\n", run("as alice /chat ooc &chi"));
    assertEquals("[alice] §7[OOC] CONSOLE: §chi\n[bob] §7[OOC] CONSOLE: §chi\n", run("/chat ooc &chi"));
    run("as bob /chat ooc", "as alice /chat ooc");
    assertEquals("[alice] §7[OOC] bob: &chi\n[bob] §7[OOC] bob: &chi\n", run("as bob &chi"));
    assertEquals("[alice] §7[OOC] alice: §chi\n[bob] §7[OOC] alice: §chi\n", run("as alice &chi"));
    // After enable-colors is set to false and reloaded, no sender's codes are translated, though
    // the format's own &7 still is.
    setConfig("enable-colors: true", "enable-colors: false");
    assertEquals("[alice] §aConfig reloaded.\n[alice] §7[OOC] alice: &chi\n[bob] §7[OOC] alice: &chi\n"
        + "[alice] §7[OOC] CONSOLE: &chi\n[bob] §7[OOC] CONSOLE: &chi\n",
        run("as alice /chatadmin reloadconfig", "as alice &chi", "/chat ooc &chi"));
  }

  @Test
  void tabCompletion() throws Exception {
    start(ADMIN, OOC, "as alice /chatadmin create Staff chat.staff [S] %message%", "join bob chat.ooc");
    // A trailing space leaves an empty last argument, which every name matches. Bob sees only ooc,
    // Staff is listed as staff, and bob without admin gets [].
    assertEquals("[ooc]\n[ooc, staff]\n[staff]\n[editname, editpermission, editformat]\n[ooc]\n[]\n[]\n",
        run("tab bob /chat ", "tab console /chat ", "tab console /chat S", "tab alice /chatadmin edit",
            "tab alice /chatadmin info O", "tab bob /chatadmin ", "tab alice /chatadmin list "));
  }

  @Test
  void mistakesAnswerTheirMessages() throws Exception {
    start(ADMIN, OOC, "join bob");
    // The console may not run chatadmin at all, and its /chat ooc with no message gets the usage
    // line. Creating OOC fails because ooc already exists.
    assertEquals(String.join("\n", "[console] §cThis command can only be run by a player.",
        "[bob] §cYou do not have permission to do that.", "[bob] §cYou do not have permission to do that.",
        "[bob] §cYou do not have permission to do that.", "[bob] §cUsage: /chat <chat> [message]",
        "[console] §cUsage: /chat <chat> [message]", "[alice] §cThat chat does not exist.",
        "[console] §cThat chat does not exist.", "[alice] §cA chat with that name already exists.",
        "[alice] §cUnknown command. Use /chatadmin help.", ""),
        run("/chatadmin list", "as bob /chatadmin help", "as bob /chat ooc", "as bob /chat ooc hi", "as bob /chat",
            "/chat ooc", "as alice /chat nope", "/chat nope hi", "as alice /chatadmin create OOC x y", "as alice /chatadmin foo"));
  }
}
