package com.jalnono.eccore.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Generates random text that matches a regular expression. The expression is a sequence of
 * literal characters (a backslash escapes the next one) and character classes such as
 * [A-Za-z0-9_.~], each optionally followed by {n} or {min,max}.
 */
public class Xeger {

    private final List<char[]> mAtoms = new ArrayList<char[]>();
    private final List<int[]> mCounts = new ArrayList<int[]>();
    private final Random mRandom = new Random();


    public Xeger(String regex) {
        int i = 0;
        while (i < regex.length()) {
            char c = regex.charAt(i);
            StringBuilder chars = new StringBuilder();
            if (c == '[') {
                int end = regex.indexOf(']', i + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("Unclosed class in " + regex);
                }
                for (int j = i + 1; j < end; j++) {
                    char from = regex.charAt(j);
                    if (from == '\\' && j + 1 < end) {
                        from = regex.charAt(++j);
                    }
                    if (j + 2 < end && regex.charAt(j + 1) == '-') {
                        char to = regex.charAt(j + 2);
                        for (char k = from; k <= to; k++) {
                            chars.append(k);
                        }
                        j += 2;
                    } else {
                        chars.append(from);
                    }
                }
                i = end + 1;
            } else if (c == '\\' && i + 1 < regex.length()) {
                chars.append(regex.charAt(i + 1));
                i += 2;
            } else if ("()|*+?{}.^$".indexOf(c) >= 0) {
                throw new IllegalArgumentException("Unsupported '" + c + "' in " + regex);
            } else {
                chars.append(c);
                i++;
            }
            int min = 1;
            int max = 1;
            if (i < regex.length() && regex.charAt(i) == '{') {
                int end = regex.indexOf('}', i);
                if (end < 0) {
                    throw new IllegalArgumentException("Unclosed quantifier in " + regex);
                }
                String[] bounds = regex.substring(i + 1, end).split(",", -1);
                min = Integer.parseInt(bounds[0].trim());
                max = bounds.length > 1 ? Integer.parseInt(bounds[1].trim()) : min;
                i = end + 1;
            }
            mAtoms.add(chars.toString().toCharArray());
            mCounts.add(new int[]{min, max});
        }
    }

    /**
     * Each call gives a new string: every part is repeated a random number of times within its
     * bounds, each time with a random character of its class.
     */
    public String generate() {
        StringBuilder result = new StringBuilder();
        for (int a = 0; a < mAtoms.size(); a++) {
            char[] chars = mAtoms.get(a);
            int[] count = mCounts.get(a);
            int times = count[0] + mRandom.nextInt(count[1] - count[0] + 1);
            for (int t = 0; t < times; t++) {
                result.append(chars[mRandom.nextInt(chars.length)]);
            }
        }
        return result.toString();
    }

}
