package app.hadith;

import java.util.ArrayList;

/**
 * The reader's place and data, shared by every screen.
 */
public final class AppState {
    /** 0-based chapter, index into chapterNames and chapterFiles. */
    public static int chapterIndex = 0;
    /** 0-based hadith within the chapter. */
    public static int hadithIndex = 0;
    /** Page of the hadith text to open on. */
    public static int savedPageIndex = 0;
    /** First field of every bookmark. */
    public static int bookId = 0;
    /** Bookmarks as "book:chapter:hadith:description", chapter and hadith 1-based. */
    public static ArrayList<String> bookmarks = new ArrayList<>();
    /** The text of the open hadith. */
    public static String currentText = "";
    /** "EnableScrTimeOut" in MY_SHARED_PREF; the screen is kept on while it is false. */
    public static boolean screenTimeoutEnabled = true;
    /** Row of the bookmark that the delete dialog removes. */
    public static int whichBookMarkIndexRemove = 0;

    /** "N. title": the part after the first '.' is shown. */
    public static String[] chapterNames = {
            "1. پہلا باب",
            "2. دوسرا باب",
            "3. تیسرا باب"};
    /** Hadith in each chapter, indexed by chapter number (index 0 unused). */
    public static int[] hadithCounts = {0, 3, 2, 2};
    /** File name of each chapter's text. */
    public static String[] chapterFiles = {"1", "2", "3"};
}
