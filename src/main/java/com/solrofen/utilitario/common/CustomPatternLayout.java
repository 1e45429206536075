/*
 * Extends Logback's PatternLayout so that every formatted log line goes through two regex passes
 * before it is written. First, each capture group matched by the "hide" pattern is overwritten in
 * place with '*'. Then each capture group matched by the "truncate" pattern is cut to
 * charsToTruncate characters, with truncateSuffix added when one is set. Each setter compiles its
 * pattern case-insensitive and multiline when it is called, and doLayout only uses the compiled
 * Pattern objects. A pass whose pattern was never set is skipped.
 */
package com.solrofen.utilitario.common;

import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomPatternLayout extends PatternLayout {

    /**
     * Raw regex text as configured; capture groups, not the whole match, decide what gets masked.
     */
    private String patternsToHide;
    private String patternsToTruncate;
    /**
     * Default keeps 10 characters of each truncated group when the configuration gives no value.
     */
    private Integer charsToTruncate = 10;
    private String truncateSuffix;

    /**
     * Compiled forms used by doLayout; they stay null until the matching setter receives a
     * non-null value.
     */
    private Pattern pattern;
    private Pattern patternTruncate;

    public String getPatternsToHide() {
        return patternsToHide;
    }

    public void setPatternsToHide(String patternsToHide) {
        this.patternsToHide = patternsToHide;
        // Passing null keeps any Pattern compiled by an earlier call.
        if (this.patternsToHide != null) {
            pattern = Pattern.compile(this.patternsToHide, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        }
    }

    public String getPatternsToTruncate() {
        return patternsToTruncate;
    }

    public void setPatternsToTruncate(String patternsToTruncate) {
        this.patternsToTruncate = patternsToTruncate;

        if (this.patternsToTruncate != null) {
            patternTruncate = Pattern.compile(this.patternsToTruncate, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        }
    }

    public Integer getCharsToTruncate() {
        return charsToTruncate;
    }

    public void setCharsToTruncate(Integer charsToTruncate) {
        this.charsToTruncate = charsToTruncate;
    }

    public String getTruncateSuffix() {
        return truncateSuffix;
    }

    public void setTruncateSuffix(String truncateSuffix) {
        this.truncateSuffix = truncateSuffix;
    }

    @Override
    public String doLayout(ILoggingEvent event) {
        // Starts from the normal pattern output, so masking sees the fully formatted line.
        StringBuilder message = new StringBuilder(super.doLayout(event));

        // Proceso #1 - Regex to Replace (Reemplaza secuencias de caracteres para emascar con *)
        if (pattern != null) {
            // The matcher reads the builder itself; masking swaps characters one for one, so the
            // length and later match offsets stay valid while find() continues.
            Matcher matcher = pattern.matcher(message);
            while (matcher.find()) {
                // Only numbered groups are masked, so a pattern without groups masks nothing; a
                // group that did not take part in the match is null and skipped.
                for (int group = 1; group <= matcher.groupCount(); group++) {
                    if (matcher.group(group) != null) {
                        for (int i = matcher.start(group); i < matcher.end(group); i++) {
                            message.setCharAt(i, '*');
                        }
                    }
                }
            }
        }

        // Proceso #2 - Regex to Truncate (Trunca secuencia de caracteres a una longitud especifica)
        if (patternTruncate != null) {
            Matcher matcher = patternTruncate.matcher(message);
            // StringBuffer is the type that Matcher.appendReplacement accepts on older JDKs.
            StringBuffer sb = new StringBuffer(message.length());

            while (matcher.find()) {
                StringBuilder stringBuilder = new StringBuilder(matcher.group(0));

                // Last group first, so a replacement never shifts the offsets of groups before it.
                for (int group = matcher.groupCount(); group >= 1; group--) {
                    if (matcher.group(group) != null) {
                        // The suffix is added even when the group is already shorter than the
                        // limit; with limit 10 and suffix "...", "ABCDEFGHIJKLMN" becomes
                        // "ABCDEFGHIJ..." and "ABC" becomes "ABC...".
                        String newStr = matcher.group(group).substring(0, Math.min(charsToTruncate, matcher.group(group).length()));
                        if (truncateSuffix != null) {
                            newStr = newStr + truncateSuffix;
                        }
                        // (in the group's position) - (start of matching in source)
                        stringBuilder.replace(matcher.start(group) - matcher.start(0), matcher.end(group) - matcher.start(0), newStr);
                    }
                }
                // quoteReplacement makes '$' and '\' in the logged text literal rather than group
                // references.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(stringBuilder.toString()));
            }

            // Copies the text after the last match; without this the end of the line would be
            // lost.
            matcher.appendTail(sb);
            return sb.toString();
        }

        return message.toString();
    }
}
