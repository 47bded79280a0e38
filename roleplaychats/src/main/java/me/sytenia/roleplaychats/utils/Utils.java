package me.sytenia.roleplaychats.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {

  /**
   * Ten items per page, so eleven chats make two pages.
   */
  private static final int PAGE_SIZE = 10;

  /**
   * Page 1 holds the first ten items; a page before 1 or past the end is empty.
   */
  public static <T> List<T> getPage(List<T> list, int page) {
    // The product is computed in long so a huge page cannot wrap. For example, page 300000000
    // gives 2,999,999,990, which in int would turn negative and pass the check.
    if (page < 1 || (page - 1L) * PAGE_SIZE >= list.size())
      return new ArrayList<>();

    // Eleven items on page 2 give subList(10, 11), one item. The copy keeps the page from changing
    // with later edits to the list.
    return new ArrayList<>(list.subList((page - 1) * PAGE_SIZE, Math.min(page * PAGE_SIZE, list.size())));
  }

  /**
   * Accepts signed values such as "-3" and "+5". Rejects "1.5", "x" and anything outside the int
   * range.
   */
  public static boolean isInteger(String text) {
    try {
      Integer.parseInt(text);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * Joins the arguments from index start on with single spaces.
   */
  public static String build(int start, String[] args) {
    // For example, build(1, {"ooc", "hi", "there"}) gives "hi there". A start equal to the length
    // gives "".
    return String.join(" ", Arrays.copyOfRange(args, start, args.length));
  }
}
