/*
 * Masks sensitive content with "***": phone numbers first, then email addresses, then words found
 * through a trie built from the stored common and chat word lists. filter drives the flow, loading
 * the word strings lazily into SensitiveWordConfig and asking loadWords to build primaryTrie once;
 * matchLength then walks that trie from each text position. Each node is a HashMap keyed by
 * lower-cased Character for children, plus a String key isEnd holding "1" at a word's last
 * character and "0" otherwise.
 */
package app.sensitive;

import app.util2.PrefsHelper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替换敏感词，{@link SensitiveWordFilter#filter(String)}
 */
public final class SensitiveWordFilter {

    public static HashMap<Object, Object> primaryTrie;
    public static HashMap<Object, Object> secondaryTrie;
    /**
     * Ten digits starting with 7, 8 or 9, optionally preceded by 91 (after +, 0 or 00, with
     * optional space or dash) or by a single 0.
     */
    public static Pattern phonePattern = Pattern.compile("(?:(?:\\+|0{0,2})91(\\s*[\\ -]\\s*)?|[0]?)?[789][0-9]{9}");
    public static Pattern emailPattern = Pattern.compile("\\w+(?:[.%+-]\\w+)*@\\w+(?:[-.]\\w+)*\\.[a-zA-Z]{2,6}");

    /**
     * Walks the chosen trie from i while characters match case-insensitively, counting every
     * matched character and noting whether any node passed ends a word. It returns the whole count
     * only when it is at least 2 and an end was seen, else 0, so one-letter words never match.
     * Example: word bad, text xbad!, i 1 walks b, a, d, stops at ! and returns 3.
     */
    public static int matchLength(int i, int startLevel, String text) {
        Object isEnd;
        Map currentNode;
        if (startLevel == 1) {
            currentNode = primaryTrie;
        }
        else {
            currentNode = secondaryTrie;
        }
        int count = 0;
        boolean endFlag = false;
        for (int j = i; j < text.length(); j++) {
            char word = text.charAt(j);
            currentNode = (Map) currentNode.get(Character.toLowerCase(word));
            if (currentNode != null) {
                count++;
                isEnd = currentNode.get("isEnd");
                if ("1".equals(isEnd)) {
                    endFlag = true;
                }
            }
            else {
                break;
            }
        }
        if (count < 2 || !endFlag) {
            return 0;
        }
        return count;
    }

    /**
     * Synchronized so concurrent callers build a trie once; once the chosen trie has entries it
     * returns at once, so words stored later are not added. Entries are split on commas untrimmed
     * and deduplicated by the set; an empty entry adds no nodes.
     */
    public static synchronized void loadWords(int startLevel, String words, String extraWords) {
        if (startLevel == 1) {
            if (primaryTrie != null && primaryTrie.size() > 0) {
                return;
            }
        }
        else if (secondaryTrie != null && secondaryTrie.size() > 0) {
            return;
        }
        ArrayList dynamicWordSet = new ArrayList();
        if (!TextUtils.isEmpty(words)) {
            dynamicWordSet.addAll(Arrays.asList(words.split(",")));
        }
        if (!TextUtils.isEmpty(extraWords)) {
            dynamicWordSet.addAll(Arrays.asList(extraWords.split(",")));
        }
        HashSet wordSet = new HashSet(dynamicWordSet);
        buildTrie(startLevel, wordSet);
    }

    /**
     * Replaces the chosen trie and threads each word through it, reusing existing nodes. New nodes
     * start with isEnd "0" and only a word's last node is set to "1", so a word that prefixes
     * another keeps its end mark in either insertion order.
     */
    public static void buildTrie(int startLevel, HashSet wordSet) {
        Map currentNode;
        Map newNode;
        if (startLevel == 1) {
            primaryTrie = new HashMap(wordSet.size());
        }
        else {
            secondaryTrie = new HashMap(wordSet.size());
        }
        Iterator iter = wordSet.iterator();
        while (iter.hasNext()) {
            String word = (String) iter.next();
            if (startLevel == 1) {
                currentNode = primaryTrie;
            }
            else {
                currentNode = secondaryTrie;
            }
            for (int i = 0; i < word.length(); i++) {
                char c = word.charAt(i);
                c = Character.toLowerCase(c);
                Object node = currentNode.get(c);
                if (node != null) {
                    currentNode = (Map) node;
                }
                else {
                    newNode = new HashMap();
                    newNode.put("isEnd", "0");
                    currentNode.put(c, newNode);
                    currentNode = newNode;
                }
                if (i == word.length() - 1) {
                    currentNode.put("isEnd", "1");
                }
            }
        }
    }

    public static String filter(String source) {
        // When disabled, the source comes back unchanged, with no trailing space added.
        if (!SensitiveWordConfig.isEnabled()) {
            return source;
        }

        if (TextUtils.isEmpty(SensitiveWordConfig.commonWords)) {
            SensitiveWordConfig.commonWords = PrefsHelper.getString("guruji_sw_name", "sensitive_word_common");
        }
        String words = SensitiveWordConfig.commonWords;
        if (TextUtils.isEmpty(SensitiveWordConfig.chatWords)) {
            SensitiveWordConfig.chatWords = PrefsHelper.getString("guruji_sw_name", "sensitive_word_chat");
        }
        SensitiveWordFilter.loadWords(1, words, SensitiveWordConfig.chatWords);

        String retomeStr = "";
        // The appended space keeps text non-empty, so the emptiness checks below pass; a null
        // source becomes "null " by Java string concatenation.
        String text = source + " ";
        if (!TextUtils.isEmpty(text)) {
            if (!SensitiveWordConfig.isEnabled()) {
                return text;
            }
            StringBuilder replaceStr = new StringBuilder();
            if (!TextUtils.isEmpty(text)) {
                // 手机号码
                Matcher phoneMatcher = phonePattern.matcher(text);
                while (phoneMatcher.find()) {
                    replaceStr.append(phoneMatcher.group());
                    // replace masks every occurrence of the number in text, while the matcher
                    // keeps scanning the unmasked original.
                    text = text.replace(replaceStr.toString(), "***");
                    replaceStr.setLength(0);
                }
            }

            retomeStr = text;
            if (!TextUtils.isEmpty(text)) {
                // 邮箱
                Matcher emailMatcher = emailPattern.matcher(text);
                while (emailMatcher.find()) {
                    replaceStr.append(emailMatcher.group());
                    retomeStr = retomeStr.replace(replaceStr.toString(), "***");
                    replaceStr.setLength(0);
                }
            }
            // 过滤的内容
            HashSet wordSet = new HashSet();
            int startLevel = 1;
            for (int i = 0, length = retomeStr.length(); i < length; i++) {
                int count = SensitiveWordFilter.matchLength(i, startLevel, retomeStr);
                if (count > 0) {
                    wordSet.add(retomeStr.substring(i, i + count));
                    // Skips past the match so no later match starts inside it; the loop's i++
                    // supplies the final step.
                    i = i + count - 1;
                }
                else {
                    continue;
                }
            }
            Iterator iter = wordSet.iterator();
            while (iter.hasNext()) {
                String word = (String) iter.next();
                // Each found substring keeps its original case, and the (?i) quoted pattern masks
                // every occurrence in any case; finding BAD also masks bad.
                retomeStr = retomeStr.replaceAll("(?i)" + Pattern.quote(word), "***");
            }
        }
        return retomeStr;
    }
}
