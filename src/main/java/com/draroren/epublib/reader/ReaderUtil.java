/*
 * Settings go in through the set methods and come back through get, which falls back to an integer
 * resource while nothing is stored. getStyle turns the current indices into CSS and getScript
 * loads the script once. prepareContentForCurrentState splices both into a spine item's markup
 * before it is shown. The other helpers run JavaScript calls in a CustomWebView or tidy urls,
 * files and system sizes.
 */
package com.draroren.epublib.reader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.draroren.epublib.R;
import com.draroren.epublib.Utils;
import com.draroren.epublib.model.Annotation;
import com.draroren.epublib.reader.model.ReaderContentModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The reader's settings and the page it shows. Each setting (font, text size, line height,
 * margin, reading mode, brightness) is stored in the default shared preferences as an index into
 * its resource array; prepareContentForCurrentState turns them into the style of a spine item's
 * page and adds the reader's script (res/raw/epub_reader.js) for paging, search and highlights.
 */
public class ReaderUtil {

    /**
     * Integer resources that hold each setting's default index.
     */
    public static final int DEFAULT_READER_FAMILY_FONT_TAG = R.integer.default_reader_family_font;
    public static final int DEFAULT_READER_MODE_TAG = R.integer.default_reader_mode;
    public static final int DEFAULT_TEXT_SIZE_TAG = R.integer.default_text_size;
    public static final int DEFAULT_LINE_HEIGHT_TAG = R.integer.default_line_height;
    public static final int DEFAULT_MARGIN_TAG = R.integer.default_margin;

    /**
     * Keys in the default shared preferences; renaming one loses the value already stored under
     * it.
     */
    private static final String SCREEN_BRIGHTNESS = "SCREEN_BRIGHTNESS";
    private static final String READER_FAMILY_FONT = "READER_FAMILY_FONT";
    private static final String READER_MODE = "READER_MODE";
    private static final String TEXT_SIZE = "TEXT_SIZE";
    private static final String LINE_HEIGHT = "LINE_HEIGHT";
    private static final String MARGIN = "MARGIN";

    /** CSS families of font_family_options; the first keeps the book's own fonts. */
    private static final String[] FONT_FAMILIES = {null, "serif", "sans-serif", "monospace"};
    /** Background and text colours of the reading modes day, night and sepia. */
    private static final String[][] MODE_COLORS = {{"#FFFFFF", "#000000"}, {"#000000", "#FFFFFF"}, {"#FBF0D9", "#5F4B32"}};

    /**
     * The head is inserted before the page's closing head tag, or before its body tag when it has
     * none. BODY_START needs a space or '>' after "body", so a longer tag name that begins with
     * "body" does not match.
     */
    private static final Pattern HEAD_END = Pattern.compile("</head\\s*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern BODY_START = Pattern.compile("<body[\\s>]", Pattern.CASE_INSENSITIVE);
    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:/*");

    /**
     * The script's text, read once by getScript and kept here for later calls.
     */
    private static String script;

    public static int getFamilyFont(Context context) {
        // An index into font_family_options and into FONT_FAMILIES.
        return get(context, READER_FAMILY_FONT, DEFAULT_READER_FAMILY_FONT_TAG);
    }

    public static void setFamilyFont(Context context, int value) {
        set(context, READER_FAMILY_FONT, value);
    }

    /**
     * 0 day, 1 night, 2 sepia.
     */
    public static int getReaderMode(Context context) {
        return get(context, READER_MODE, DEFAULT_READER_MODE_TAG);
    }

    public static void setReaderMode(Context context, int value) {
        set(context, READER_MODE, value);
    }

    public static int getTextSize(Context context) {
        // An index into font_size_options, whose values are written into the CSS as pixels.
        return get(context, TEXT_SIZE, DEFAULT_TEXT_SIZE_TAG);
    }

    public static void setTextSize(Context context, int value) {
        set(context, TEXT_SIZE, value);
    }

    public static int getLineHeight(Context context) {
        // An index into line_height_options, whose strings go into the CSS as they stand.
        return get(context, LINE_HEIGHT, DEFAULT_LINE_HEIGHT_TAG);
    }

    public static void setLineHeight(Context context, int value) {
        set(context, LINE_HEIGHT, value);
    }

    public static int getMargin(Context context) {
        // An index into margin_options, a pixel padding on each side of the page.
        return get(context, MARGIN, DEFAULT_MARGIN_TAG);
    }

    public static void setMargin(Context context, int value) {
        set(context, MARGIN, value);
    }

    /**
     * -1 stored means the window follows the system brightness; the index returned then is the
     * middle of screen_brightness_options, where the brightness control starts.
     */
    public static int getScreenBrightness(Context context) {
        // Not read through get, as its default is -1 and not a resource. With eleven brightness
        // options the index returned is 11 / 2 = 5.
        int value = PreferenceManager.getDefaultSharedPreferences(context).getInt(SCREEN_BRIGHTNESS, -1);
        return value >= 0 ? value : context.getResources().getStringArray(R.array.screen_brightness_options).length / 2;
    }

    public static void setScreenBrightness(Context context, int value) {
        set(context, SCREEN_BRIGHTNESS, value);
    }

    private static int get(Context context, String key, int defaultResource) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, context.getResources().getInteger(defaultResource));
    }

    private static void set(Context context, String key, int value) {
        // apply writes in the background. The value must be an index within its setting's array,
        // as getStyle indexes the array with it directly.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static String prepareContentForCurrentState(Context context, ReaderContentModel content, CustomWebView webView, boolean isFixedLayout) {
        return prepareContentForCurrentState(context, content.getContent(), webView, isFixedLayout);
    }

    /**
     * The page of one spine item with the reader's style and script in its head. A reflowable
     * page gets the stored settings and is laid out in columns as wide as the view, one column a
     * page; a fixed-layout page keeps its own layout.
     */
    public static String prepareContentForCurrentState(Context context, String content, CustomWebView webView, boolean isFixedLayout) {
        StringBuilder head = new StringBuilder();
        // Left out for fixed layout, so such a page keeps whatever viewport it declares.
        if (!isFixedLayout) {
            head.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/>");
        }
        // The CDATA markers let the style and script hold '<' and '&' when the page is parsed as
        // XHTML, and the comment signs hide those markers from an HTML parser. EPUB_FIXED_LAYOUT
        // is declared ahead of the script, so the script can read it as it runs.
        head.append("<style type=\"text/css\">/*<![CDATA[*/").append(getStyle(context, isFixedLayout)).append("/*]]>*/</style>")
                .append("<script type=\"text/javascript\">//<![CDATA[\nvar EPUB_FIXED_LAYOUT = ").append(isFixedLayout).append(";\n")
                .append(getScript(context)).append("\n//]]></script>");

        // A null text gives a page holding only the reader's head.
        String html = content != null ? content : "";
        Matcher headEnd = HEAD_END.matcher(html);
        if (headEnd.find()) {
            // For "<head><title>t</title></head>", the reader's tags go right before "</head>",
            // after the book's own head content, so its rules come later than the book's.
            return html.substring(0, headEnd.start()) + head + html.substring(headEnd.start());
        }
        Matcher bodyStart = BODY_START.matcher(html);
        if (bodyStart.find()) {
            // With no head, one is made just before the body tag: "<html><body>" becomes
            // "<html><head>…</head><body>".
            return html.substring(0, bodyStart.start()) + "<head>" + head + "</head>" + html.substring(bodyStart.start());
        }
        // With neither tag, the head goes in front of the text.
        return head + html;
    }

    private static String getStyle(Context context, boolean isFixedLayout) {
        // Both layouts get the highlight classes. A fixed-layout page then gets nothing else.
        StringBuilder style = new StringBuilder()
                .append(".epub-annotation{background-color:rgba(255,213,79,0.6);}")
                .append(".epub-search{background-color:rgba(100,181,246,0.6);}")
                .append(".epub-tts{background-color:rgba(129,199,132,0.6);}");
        if (isFixedLayout) {
            return style.toString();
        }
        Resources resources = context.getResources();
        int margin = resources.getIntArray(R.array.margin_options)[getMargin(context)];
        int textSize = resources.getIntArray(R.array.font_size_options)[getTextSize(context)];
        String lineHeight = resources.getStringArray(R.array.line_height_options)[getLineHeight(context)];
        String fontFamily = FONT_FAMILIES[getFamilyFont(context)];
        String[] colors = MODE_COLORS[getReaderMode(context)];

        // Each column is as wide as the body's content box and the gap is twice the margin, so a
        // column plus its gap is exactly one view width. With a margin of 16 the padding is 16px,
        // columns are 100vw - 32px wide and gaps 32px, so the second column starts at 100vw.
        // height:100vh with column-fill:auto fills a column to the bottom before starting the
        // next. %% writes a percent sign, and %1$d uses the margin twice.
        style.append(String.format(Locale.US, "html{height:100%%;margin:0;padding:0;background-color:%s !important;}", colors[0]))
                .append(String.format(Locale.US, "body{box-sizing:border-box;height:100vh;margin:0 !important;padding:%1$dpx %1$dpx !important;"
                        + "column-width:calc(100vw - %2$dpx);column-gap:%2$dpx;column-fill:auto;"
                        + "font-size:%3$dpx !important;line-height:%4$s !important;color:%5$s !important;"
                        + "background-color:%6$s !important;overflow-wrap:break-word;}", margin, 2 * margin, textSize, lineHeight, colors[1], colors[0]))
                .append(String.format(Locale.US, "body p,body li,body div,body span{line-height:%s !important;}", lineHeight))
                .append(String.format(Locale.US, "img,svg,video{max-width:100%%;max-height:calc(100vh - %dpx);object-fit:contain;}", 2 * margin));
        // Night and sepia force their text colour on every element in the body and clear those
        // elements' backgrounds, so the book's own colours do not show. Day leaves them.
        if (getReaderMode(context) != 0) {
            style.append(String.format(Locale.US, "body *{color:%s !important;background-color:transparent !important;}", colors[1]));
        }
        // Index 0 of FONT_FAMILIES is null, so no family rule is written and the book's fonts
        // stay.
        if (fontFamily != null) {
            style.append(String.format(Locale.US, "body,body *{font-family:%s !important;}", fontFamily));
        }
        return style.toString();
    }

    /**
     * Synchronized so that two threads do not both read the resource. A failed read throws and
     * leaves the field null, so the next call reads again.
     */
    private static synchronized String getScript(Context context) {
        if (script == null) {
            try (InputStream input = context.getResources().openRawResource(R.raw.epub_reader)) {
                script = new String(Utils.readBytes(input), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("The reader's script is missing", e);
            }
        }
        return script;
    }

    /**
     * Highlights the given occurrence of the text being read aloud (0 for the first); the two
     * last values are unused offsets, the whole text is highlighted.
     */
    public static void addHightlightWholeText(CustomWebView webView, String text, int occurrence, int start, int end) {
        if (webView != null && text != null) {
            // JSONObject.quote makes the text a JavaScript string literal with quotes and line
            // breaks escaped, so any text gives a well-formed call.
            webView.evaluateJavascript("highlightText(" + JSONObject.quote(text) + ", " + occurrence + ");", null);
        }
    }

    /**
     * Removes the search and reading-aloud highlights; the annotations stay.
     */
    public static void removeHighlight(CustomWebView webView) {
        if (webView != null) {
            webView.evaluateJavascript("removeHighlight();", null);
        }
    }

    /**
     * Marks each annotation's passage in the page; a click on one opens it.
     */
    public static void highlightAnnotationList(CustomWebView webView, List<Annotation> annotationList) {
        JSONArray annotations = new JSONArray();
        try {
            // Each entry is the annotation's id, its passage and which occurrence of that passage
            // in the spine item it marks.
            for (Annotation annotation : annotationList) {
                annotations.put(new JSONObject().put("id", annotation.getId())
                        .put("text", annotation.getTitle())
                        .put("index", annotation.getTitleIndex()));
            }
        } catch (JSONException e) {
            // When any put fails, nothing is highlighted, not even part of the list.
            return;
        }
        // The array's JSON text is itself a JavaScript array literal, passed as the argument.
        webView.evaluateJavascript("highlightAnnotations(" + annotations + ");", null);
    }

    /**
     * Sends the selection to the view's JavaScriptCallback: for a note (annotate) or for the
     * dictionary.
     */
    public static void getSelectionText(CustomWebView webView, boolean annotate) {
        webView.evaluateJavascript("getSelectionText(" + annotate + ");", null);
    }

    /**
     * The url with %-escapes decoded, "." and ".." resolved and no empty path segments:
     * "file:///b//OEBPS/Text/../cap%201.xhtml" gives "file:///b/OEBPS/cap 1.xhtml".
     */
    public static String getFixedPath(String url) {
        String decoded = Uri.decode(url);
        Matcher scheme = SCHEME.matcher(decoded);
        String prefix = "";
        if (scheme.find()) {
            prefix = scheme.group();
            decoded = decoded.substring(scheme.end());
        }
        Deque<String> parts = new ArrayDeque<>();
        for (String part : decoded.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                // pollLast does nothing on an empty deque, so a ".." with nothing before it is
                // dropped: "a/../../b" gives "b".
                parts.pollLast();
            } else {
                parts.addLast(part);
            }
        }
        return prefix + String.join("/", parts);
    }

    public static boolean isImageURL(String url) {
        // The query or anchor is cut off and case ignored, so "Cover.JPG?v=2" counts as an image.
        String path = url.toLowerCase(Locale.ROOT).replaceAll("[?#].*$", "");
        return path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")
                || path.endsWith(".bmp") || path.endsWith(".webp") || path.endsWith(".svg");
    }

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] readBytesFromFile(File file) {
        try (InputStream input = new FileInputStream(file)) {
            return Utils.readBytes(input);
        } catch (IOException e) {
            // A missing or unreadable file gives null instead of an exception.
            return null;
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return getSystemDimension(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimension(activity, "navigation_bar_height");
    }

    private static int getSystemDimension(Activity activity, String name) {
        // getIdentifier returns 0 when the platform has no dimension of this name, and the size is
        // then taken as 0.
        int id = activity.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
